/*
 * Builds the search results screen from intent extras: an optional group and quick filter parsed
 * from JSON, a filter type of "FORMS" or "CHATS", and an updatable flag. A quick filter sets the
 * toolbar text, decides whether the filter strip and the save/update button show, and supplies the
 * starting queries, which filterFormQueries or filterChatQueries narrow to the keys that kind of
 * search accepts. hideLoading drives the forms path and showEmptyState drives the chats path: each
 * puts its helper view into filtersFlexLayout, hands it the queries and asks resultsFragment to
 * refetch. New filters come back through request 222 in onActivityResult, and changes to group
 * membership arrive as EventBus events between onStart and onStop.
 */
package com.callevik.android.ui.search

import navigation.AppContainer
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import butterknife.BindView
import butterknife.ButterKnife
import com.fasterxml.jackson.core.JsonProcessingException
import com.google.android.flexbox.FlexboxLayout
import com.callevik.android.R
import com.callevik.android.models.ModelForm
import com.callevik.android.models.ModelGroup
import com.callevik.android.models.ModelGroupMember
import com.callevik.android.models.ModelQuickFilter
import com.callevik.android.ui.form.helper.FlexChatHelper
import com.callevik.android.ui.reports.fragment.ReportDataDialog
import app.events.UuidHolderThree
import app.util.Checks
import actionbuttons.SubmissionsFilterView
import java.util.ArrayList
import java.util.UUID

/**
 * Shows the results of a chat or form search together with its active filters.
 */

class SearchResultsActivity: SearchResultsActivityBase(), SearchResultsView, ReportDataDialog.ReportDataDialogListener {

    /**
     * Holds the filter helper view; the forms and chat helpers clear it when put in place.
     */
    @BindView(R.id.filters_flexLayout)
    lateinit var filtersFlexLayout: FlexboxLayout

    /**
     * Its label and its click handler are swapped between the save and update variants by
     * showSaveFilterButton and showUpdateFilterButton.
     */
    @BindView(R.id.save_or_update_filter_button)
    lateinit var saveOrUpdateFilterButton: TextView

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    /**
     * Each helper is created the first time it is needed and then reused; only one of them sits in
     * filtersFlexLayout at a time.
     */
    private var chatHelper: FlexChatHelper? = null
    private var formsHelper: SubmissionsFilterView? = null

    private var modelGroup: ModelGroup? = null
    private var quickFilter: ModelQuickFilter? = null

    /**
     * When the intent sets it, it holds "FORMS" or "CHATS". Any other value, including the empty
     * default, makes the end of onCreate skip both helper refreshes.
     */
    private var filterType: String = ""
    private var searchQueries: ArrayList<SearchQuery>? = null
    private var quickFilterId: UUID? = null
    /**
     * Kept as UUID text. An empty string means there is no form, and in that case
     * updateFormsHelper hands the helper a null form.
     */
    private var formId: String = ""
    private var isUpdatable: Boolean = false
    private var resultsFragment: SearchResultsFragment? = null

    /**
     * This is the logged-in user's membership in modelGroup. Its isAdmin flag decides whether a
     * quick filter owned by a group can be updated.
     */
    private var groupMember: ModelGroupMember? = null

    override fun getScreenName(): String =
        "SearchResultsActivity"

    override fun getSearchTerms(): ArrayList<String> =
        ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_results)
        ButterKnife.bind(this)
        setSupportActionBar(toolbar)

        // Both extras are read with the shared objectMapper under a single catch, so if the group
        // JSON fails to parse, the quick filter is never read.
        try {
            if (Checks.isNotNull(intent.getStringExtra("bundleModelGroup"))) {
                modelGroup = objectMapper.readValue(intent.getStringExtra("bundleModelGroup"), ModelGroup::class.java)
            }

            if (Checks.isNotNull(intent.getStringExtra("bundleModelQuickFilter"))) {
                quickFilter = objectMapper.readValue(intent.getStringExtra("bundleModelQuickFilter"),
                        ModelQuickFilter::class.java)
            }

        } catch (e: JsonProcessingException) {
            e.printStackTrace()
        }

        if (Checks.isNotEmpty(intent.getStringExtra("filterType"))) {
            filterType = intent.getStringExtra("filterType") as String
        }

        if (Checks.isNotNull(intent.getBooleanExtra("isUpdatable", false))) {
            isUpdatable = intent.getBooleanExtra("isUpdatable", false)
        }

        if (Checks.isNotNull(modelGroup) && groupMember == null) {
            // The member is looked up by the group id and the logged-in user id.
            groupMember = AppContainer.getInstance().getGroupMemberDao().getMemberOf(modelGroup?.groupId, preferences.loggedInUserId)
        }

        showResultsFragment()

        if (Checks.isNotNull(quickFilter)) {
            toolbar.title = quickFilter?.name
            toolbar.subtitle = quickFilter?.description
            // Only an updatable quick filter can offer the update button. Otherwise the fragment
            // is marked as not updatable and both the strip and the button are hidden.
            if (isUpdatable) {
                resultsFragment?.setUpdatable(true)
                quickFilter?.let { updateFilterButtons(it) }
            } else {
                resultsFragment?.setUpdatable(false)
                filtersFlexLayout.visibility = View.GONE
                saveOrUpdateFilterButton.visibility = View.GONE
            }

            quickFilterId = quickFilter?.quickFilterId

            // For example, a filter whose formId is set yields that UUID as text, and a filter
            // without one yields "".
            formId = if (Checks.isNotNull(quickFilter?.formId)) quickFilter?.formId.toString() else ""

            // The stored filters are nested: the quick filter's searchQuery holds a list whose
            // first entry has its own searchQuery carrying the actual filter list.
            val filters = quickFilter?.searchQuery?.searchQueries?.get(0)?.searchQuery?.searchQueries
            // Any filterType other than "FORMS" falls under the chat rules.
            searchQueries = if (filterType == "FORMS") filterFormQueries(filters) else filterChatQueries(filters)
        } else {
            // Without a quick filter this is a new search, so the strip and the save button are
            // shown. The title reads Chats for "CHATS" and Submissions for any other type.
            showSaveFilterButton()
            toolbar.title = if (filterType == "CHATS") getString(R.string.chats) else getString(R.string.submissions)
        }

        if (filterType == "FORMS") {
            hideLoading()
        } else if (filterType == "CHATS") {
            showEmptyState()
        }
    }

    override fun onStart() {
        super.onStart()
        // The check prevents registering this subscriber a second time when onStart runs again.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) de.greenrobot.event.EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        // Pairs with onStart, so membership events only reach the screen while it is started.
        de.greenrobot.event.EventBus.getDefault().unregister(this)
    }

    override fun onPrepareOptionsMenu(menu: Menu) : Boolean {
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home-> onBackPressed()
        }

        // Every menu item counts as handled, even though only home does anything.
        return true
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The slide transition is set before finish so the screen leaves toward the right.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slideout_from_right)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any result other than RESULT_OK is ignored, as is any request code other than 222 and
        // 223.
        when (resultCode) {
            Activity.RESULT_OK -> {
                // 222 returns newly chosen filters, 223 closes this screen
                when (requestCode) {

                    222 -> {
                        val args = data!!.extras
                        searchQueries = args?.get("searchQueries") as ArrayList<SearchQuery>?
                        val selectedFormId = args?.get("formId") as String?

                        if (selectedFormId != null) {
                            // A returned "formId" switches the screen to the form rules and the
                            // forms helper, even if it opened as a chat search, because filterType
                            // is not checked here. Without one, the chat rules apply.
                            formId = selectedFormId
                            searchQueries =  filterFormQueries(searchQueries)
                            hideLoading()
                        } else {
                            searchQueries = filterChatQueries(searchQueries)
                            showEmptyState()
                        }
                    }

                    // This goes through onBackPressed so that the same slide-out animation and
                    // finish happen.
                    223 -> onBackPressed()
                }

            }
        }
    }

    /**
     * Keeps only the keys a chat search accepts. fromUserId and text always pass; timestamp passes
     * only as a RANGE; type passes only when Checks.hasItems accepts its string values and there
     * are at most 8 of them. Entries with an empty key, and all other keys, are dropped. For
     * example, text, formId and a timestamp with a non-range operator reduce to just the text
     * entry. Input that hasItems rejects produces a new empty list.
     */
    private fun filterChatQueries(filterList: ArrayList<SearchQuery>?): ArrayList<SearchQuery>{

        val searchQueries = ArrayList<SearchQuery>()

        if (Checks.hasItems(filterList)) {
            for (query in filterList!!) {

                if (!Checks.isNotEmpty(query.key)) {
                    continue
                }

                when (query.key) {

                    "fromUserId" -> searchQueries.add(query)

                    "text" -> searchQueries.add(query)

                    "timestamp" -> if (query.operator == SearchQuery.RANGE) searchQueries.add(query)

                    "type" -> if (Checks.hasItems(query.stringValues) && query.stringValues!!.size <= 8) searchQueries.add(query)
                }
            }
        }

        return searchQueries
    }

    /**
     * This is the opposite rule to the chat filter: every key passes except formId and groupId,
     * and createdOn passes only as a RANGE. For example, formId, createdOn as a RANGE and status
     * reduce to createdOn and status. The form itself travels separately in formId.
     */
    private fun filterFormQueries(filterList: ArrayList<SearchQuery>?): ArrayList<SearchQuery> {
        val searchQueries = ArrayList<SearchQuery>()

        if (Checks.hasItems(filterList)) {
            for (query in filterList!!) {

                if (!Checks.isNotEmpty(query.key)) {
                    continue
                }

                when (query.key) {

                    "createdOn" -> if (query.operator == SearchQuery.RANGE) searchQueries.add(query)

                    "formId" -> {}

                    "groupId" -> {}

                    else -> searchQueries.add(query)
                }
            }
        }

        return searchQueries
    }

    /**
     * Every fragment is removed, each in its own committed transaction. The container is then
     * filled with resultsFragment when one is set, and left empty when none is.
     */
    private fun showResultsFragment() {
        clearFragments()

        if (resultsFragment != null) {
            supportFragmentManager.beginTransaction().replace(R.id.frame_layout_fragment_container, resultsFragment!!, "").commit()
        }
    }

    private fun clearFragments() {
        for (fragment in supportFragmentManager.fragments) {
            supportFragmentManager.beginTransaction().remove(fragment).commit()
        }
    }

    /**
     * This is the refresh step for chat searches. It drops the fragment's loaded chats, gives the
     * current queries to the chat helper and then refetches.
     */
    override fun showEmptyState() {
        if (resultsFragment?.searchResultsPresenter != null) {
            resultsFragment?.chats?.clear()
        }
        updateChatHelper(searchQueries)
        resultsFragment?.refreshResults()
    }

    /**
     * This is the forms counterpart of showEmptyState: the forms helper receives formId along with
     * the queries before the refetch.
     */
    override fun hideLoading() {
        if (resultsFragment?.searchResultsPresenter != null) {
            resultsFragment?.chats?.clear()
        }
        updateFormsHelper(formId, searchQueries)
        resultsFragment?.refreshResults()
    }

    /**
     * USER or ROLE ownership allows an update. GROUP ownership allows it only when the membership
     * is known and marked admin. Any other ownership hides both the strip and the button. This
     * runs again on membership events, so a change in admin status takes effect while the screen
     * is open.
     */
    private fun updateFilterButtons(modelQuickFilter: ModelQuickFilter) {
        if (isUserOrRoleFilter(modelQuickFilter)) {
            showUpdateFilterButton(modelQuickFilter)
        } else if (isGroupFilter(modelQuickFilter)) {
            if (Checks.isNotNull(groupMember)) {
                if (groupMember!!.isAdmin) {
                    showUpdateFilterButton(modelQuickFilter)
                    return
                }
            }

            filtersFlexLayout.visibility = View.GONE
            saveOrUpdateFilterButton.visibility = View.GONE
        } else {
            filtersFlexLayout.visibility = View.GONE
            saveOrUpdateFilterButton.visibility = View.GONE
        }
    }

    private fun showUpdateFilterButton(modelQuickFilter: ModelQuickFilter) {
        saveOrUpdateFilterButton.text = getString(R.string.update_this_filter)
        saveOrUpdateFilterButton.visibility = View.VISIBLE
        filtersFlexLayout.visibility = View.VISIBLE
        // Setting the listener replaces the save handler, if there was one.
        saveOrUpdateFilterButton.setOnClickListener { v -> onUpdateFilterClick(v) }
    }

    private fun showSaveFilterButton() {
        filtersFlexLayout.visibility = View.VISIBLE
        saveOrUpdateFilterButton.text = getString(R.string.save_this_filter)
        saveOrUpdateFilterButton.visibility = View.VISIBLE
        saveOrUpdateFilterButton.setOnClickListener { v -> onSaveFilterClick(v) }
    }

    private fun updateFormsHelper(formId: String?, filterList: ArrayList<SearchQuery>?) {
        val hasId = Checks.isNotEmpty(formId)
        var modelForm: ModelForm? = null

        // A non-empty formId must be valid UUID text, because UUID.fromString throws
        // IllegalArgumentException otherwise.
        if (hasId) modelForm = AppContainer.getInstance().getFormDao().findByFormId(UUID.fromString(formId!!))
        // The helper view is built once and reused; it is put back in the strip when another
        // helper replaced it.
        if (formsHelper == null) {
            formsHelper = SubmissionsFilterView(this, this, modelGroup?.groupId)
        }
        // The parent is null right after creation, or after the chat helper has taken the strip.
        // Clearing the strip first removes the other helper.
        if (formsHelper!!.parent == null) {
            filtersFlexLayout.removeAllViews()
            filtersFlexLayout.addView(formsHelper)
        }
        formsHelper!!.updateForm(modelForm, filterList)
    }

    private fun updateChatHelper(filterList: ArrayList<SearchQuery>?) {
        // Built once; put back in the strip when another helper replaced it.
        if (chatHelper == null) {
            chatHelper = FlexChatHelper(this, this, modelGroup?.groupId)
        }
        if (chatHelper!!.parent == null) {
            filtersFlexLayout.removeAllViews()
            filtersFlexLayout.addView(chatHelper)
        }
        chatHelper!!.setFilteredInfo(filterList)
    }

    /**
     * EventBus calls this on the main thread. Events for any other group are ignored; for this
     * group the membership is reloaded, and for an updatable quick filter the buttons are decided
     * again.
     */
    fun onEventMainThread(eventMemberStatusChanged: UuidHolderThree) {
        if (Checks.isNotNull(eventMemberStatusChanged.uuid) && eventMemberStatusChanged.uuid == modelGroup?.groupId) {
            groupMember = AppContainer.getInstance().getGroupMemberDao().getMemberOf(eventMemberStatusChanged.uuid, preferences.loggedInUserId)

            if (Checks.isNotNull(quickFilter) && isUpdatable) {
                updateFilterButtons(quickFilter!!)
            }
        }
    }

    private fun isGroupFilter(quickFilter: ModelQuickFilter): Boolean {
        // Ownership type comparisons ignore case, so "group" matches as well.
        return Checks.stringsEqualIgnoreCase(quickFilter.ownershipType, "GROUP")
    }

    private fun isUserOrRoleFilter(quickFilter: ModelQuickFilter): Boolean {
        return (Checks.stringsEqualIgnoreCase(quickFilter.ownershipType, "USER")
                || Checks.stringsEqualIgnoreCase(quickFilter.ownershipType, "ROLE"))
    }

    override fun setFilters(filters: HashMap<*, *>) {
        hideKeyboard()
    }

    private fun onSaveFilterClick(v: View) {}

    private fun onUpdateFilterClick(v: View) {}
}
