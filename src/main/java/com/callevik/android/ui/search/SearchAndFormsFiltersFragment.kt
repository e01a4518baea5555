/*
 * Shows the starting panel of a group search: recent search chips, saved quick filter pills, and
 * optionally a list of forms to search inside. Arguments read in onCreate decide the mode (group
 * id, "FORMS" or "CHATS" type, filter mode). onCreateView loads the group and its forms and builds
 * the static sections. onResume and the EventBus handlers rebuild the pills from the repository.
 * User actions never search directly. They go to the SearchRequestCallbacks set through
 * setFilterInterface, which may be absent, and in that case taps do nothing.
 */
package com.callevik.android.ui.search

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.flexbox.FlexboxLayout
import com.callevik.android.R
import com.callevik.android.models.ModelForm
import com.callevik.android.models.ModelGroup
import com.callevik.android.models.ModelGroupMember
import com.callevik.android.models.ModelQuickFilter
import de.greenrobot.event.EventBus
import events.EventMemberStatusChanged
import events.QuickFiltersChangedEvent
import app.events.UuidHolder
import app.formfields.FormFieldUtils
import app.util3.UiUtils
import app.util.Checks
import java.util.UUID

class SearchAndFormsFiltersFragment : SearchAndFormsFiltersFragmentBase() {

    @BindView(R.id.pills_flexLayout) lateinit var pillsFlexLayout: FlexboxLayout
    @BindView(R.id.recent_searches_flexLayout) lateinit var recentSearchesFlexLayout: FlexboxLayout
    @BindView(R.id.recent_searches_layout) lateinit var recentSearchesLayout: LinearLayout
    @BindView(R.id.forms_list_recyclerview) lateinit var formsListRecyclerview: RecyclerView
    @BindView(R.id.search_inside_a_form_layout) lateinit var searchInsideAFormLayout: LinearLayout
    @BindView(R.id.searchInsideAFormTextView) lateinit var searchInsideAFormTextView: TextView
    @BindView(R.id.saved_filters_layout) lateinit var savedFiltersLayout: LinearLayout

    lateinit var presenter: SearchAndFormsFiltersFragmentPresenter<Any>
    private var formsAdapter: FormsSearchAdapter? = null
    private var group: ModelGroup? = null
    /**
     * This is assigned only when the group has an id, so readers must check isInitialized first.
     */
    private lateinit var modelQuickFilters: List<ModelQuickFilter>
    private var forms: List<ModelForm>? = null
    private var groupId: UUID? = null

    /**
     * This caches the current user's membership in the group. The long-press admin check reads it.
     */
    private var groupMember: ModelGroupMember? = null

    private var filterInterface: SearchRequestCallbacks? = null

    private lateinit var selectedFormsListInterface: SelectedFormsListener

    private var fromFilter: Boolean = false
    private var title: String = ""
    private var showEditTextSearch: Boolean = false
    private var selectedFormId: UUID? = null
    /**
     * Only "FORMS" and "CHATS" produce pills, and only "FORMS" can show the forms list.
     */
    private var quickFilterType: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // title and showEditTextSearch are cast to non-null types, so any arguments bundle must
        // carry both. fromFilter defaults to false.
        if (Checks.isNotNull(arguments)) {
            groupId = arguments?.getSerializable("groupId") as UUID?
            quickFilterType = arguments?.getString("quickFilterType")
            title = arguments?.getString("title") as String
            showEditTextSearch = arguments?.getBoolean("showEditTextSearch") as Boolean
            fromFilter  = arguments?.getBoolean("fromFilter",false) as Boolean
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_search_and_forms_filters, container, false)
        ButterKnife.bind(this, view)

        // A failed lookup is printed and leaves group null. Then no forms load, and
        // refreshQuickFilters skips the pill query.
        try {
            group = vhComponent.getGroupRepository().getGroup(groupId)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (group != null) {
            if (group!!.groupId != null) forms = FormFieldUtils.getGroupMemberForms(vhComponent, group!!.groupId, preferences.loggedInUserId)
        }

        // When opened from a filter, recent searches are always hidden.
        if (fromFilter) {
            recentSearchesLayout.visibility = View.GONE
        } else {

            val recentSearches = getRecentSearches()

            if (Checks.isNotNull(recentSearches)) {
                recentSearchesLayout.visibility = View.VISIBLE
                showRecentSearches(recentSearches)
            } else {
                recentSearchesLayout.visibility = View.GONE
            }

        }

        // The forms section appears only for the "FORMS" type with a non-empty form list. Its
        // label text depends on fromFilter.
        if (quickFilterType == "FORMS" && Checks.hasItems(forms)) {

            if (fromFilter) searchInsideAFormTextView.text="Apply a new filter on a form" else searchInsideAFormTextView.text="Search inside a form"
            searchInsideAFormLayout.visibility = View.VISIBLE
            // This must run before the adapter is built, because the adapter receives the lateinit
            // listener and reading it uninitialised would throw.
            createFormsListener()
            formsAdapter = FormsSearchAdapter(context!!,forms!!,selectedFormId,fromFilter,filterInterface,selectedFormsListInterface)
            formsListRecyclerview.adapter = formsAdapter
            formsListRecyclerview.layoutManager = LinearLayoutManager(context)
        } else{
            searchInsideAFormLayout.visibility = View.GONE
        }

        return view
    }

    /**
     * Each chip shows one stored query in set order. Tapping it sends that query to
     * onQueryChanged. Old chips are removed first so that repeated calls do not duplicate them.
     */
    private fun showRecentSearches(set : LinkedHashSet<String>?) {
        recentSearchesFlexLayout.removeAllViews()
        for (x in 0..set!!.size-1) {
            val query = set.elementAt(x)
            val chip = layoutInflater.inflate(R.layout.pill_design_item, recentSearchesFlexLayout, false) as ConstraintLayout
            val buttonText = chip.findViewById(R.id.buttonText) as TextView
            buttonText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_recent_search_icon, 0, 0, 0);
            buttonText.setPadding(UiUtils.dpToPixels(14f,context), UiUtils.dpToPixels(5f,context), UiUtils.dpToPixels(17f,context), UiUtils.dpToPixels(5f,context))
            buttonText.setTextColor(Color.parseColor("#798095"))
            buttonText.setBackground(ContextCompat.getDrawable(context!!, R.drawable.round_pill_white_background))

            recentSearchesFlexLayout.addView(chip)//use whole container layout for adding view
            buttonText.text = query
            buttonText.setOnClickListener {
                if (filterInterface != null) filterInterface!!.onQueryChanged(query)
            }
        }
    }

    /**
     * Recent queries are keyed by group id string, "_" and type. For example, type "CHATS" gives
     * "<groupId>_CHATS", and a null groupId gives a key starting with "null". The method returns
     * null when the map is empty or holds no entry for the key.
     */
    private fun getRecentSearches() : LinkedHashSet<String>?{
        val recentQueriesByGroupId = preferences.getRecentSearches()
        if (!recentQueriesByGroupId.isEmpty() && Checks.isNotNull(recentQueriesByGroupId[groupId.toString()  + "_"  + quickFilterType])) {
            return recentQueriesByGroupId[groupId.toString()  + "_"  + quickFilterType] as LinkedHashSet<String>
        }
        else return null
    }

    @SuppressLint("ResourceAsColor")
    private fun showQuickFilters() {
        pillsFlexLayout.removeAllViews()
        for (x in 0..modelQuickFilters.size -1) {
            val filter = modelQuickFilters[x]

            if (quickFilterType == "FORMS") {
                if (filter.filterType == "FORMS") {
                    addQuickFilterPill(filter)
                }
            } else if (quickFilterType == "CHATS") {
                if (filter.filterType == "CHATS") {
                    addQuickFilterPill(filter)
                }
            }
        }
        if (Checks.isNonZero(pillsFlexLayout.childCount)) savedFiltersLayout.visibility = View.VISIBLE else savedFiltersLayout.visibility = View.GONE
    }

    /**
     * Pills are reloaded on every resume. After that the host's search UI is reset: search
     * started, empty state on, this title and edit-text setting, and loading off.
     */
    override fun onResume() {
        super.onResume()
        refreshQuickFilters()
        if (filterInterface != null) {
            filterInterface!!.onSearchStarted()
            filterInterface!!.setEmptyState(true)
            filterInterface!!.onFilterChanged(title,"",showEditTextSearch,true)
            filterInterface!!.setLoadingState(false, false)
        }
    }

    /**
     * The list is reloaded only when the group has an id. The membership is fetched only while
     * groupMember is null, so later changes reach it through the member status event. With no
     * filters, the section is hidden and existing pills stay in the layout.
     */
    private fun refreshQuickFilters() {
        if (group != null) {
            if (group!!.groupId != null) {
                modelQuickFilters = vhComponent!!.getQuickFilterRepository().findByGroupId(group!!.groupId)
            }
        }
        if (::modelQuickFilters.isInitialized && Checks.hasItems(modelQuickFilters)) {
            if (groupMember == null) groupMember = vhComponent.getGroupMemberDao().getMemberOf(group?.groupId, preferences.loggedInUserId)
            showQuickFilters()
        } else {
            savedFiltersLayout.visibility = View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
        // The guard prevents a second registration, which EventBus rejects. onStop unregisters, so
        // events are received only between start and stop.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    fun setFilterInterface(filterInterface: SearchRequestCallbacks) {
        this.filterInterface = filterInterface
    }

    /**
     * EventBus calls these handlers on the main thread, so both can rebuild the pill views
     * directly.
     */
    fun onEventMainThread(event: UuidHolder?) {
        refreshQuickFilters()
    }

    fun onEventMainThread(event: QuickFiltersChangedEvent?) {
        refreshQuickFilters()
    }

    /**
     * The cached membership is replaced only when the event's id matches this group. This keeps
     * the admin check used on long press current.
     */
    fun onEventMainThread(eventMemberStatusChanged: EventMemberStatusChanged) {
        if (Checks.isNotNull(eventMemberStatusChanged.uuid) && eventMemberStatusChanged.uuid == group?.groupId) groupMember = vhComponent.getGroupMemberDao().getMemberOf(eventMemberStatusChanged.uuid, preferences.loggedInUserId)
    }

    /**
     * A tap dispatches by filter type: "FORMS" asks for an answer search and "CHATS" asks for a
     * group search. Both pass the filter's group and id with the saved sub-queries. A long press
     * shows the filter options for user- or role-owned filters, and for group-owned ones only if
     * the cached member is an admin. Returning true consumes the long click, and false lets it
     * pass through.
     */
    private fun addQuickFilterPill(filter: ModelQuickFilter) {

        val filterName = filter.name

        val chip = layoutInflater.inflate(R.layout.pill_design_item, pillsFlexLayout, false) as ConstraintLayout
        val buttonText = chip.findViewById(R.id.buttonText) as TextView


        buttonText.setTextColor(ContextCompat.getColor(context!!, R.color.colorTextPrimary))
        buttonText.setBackground(ContextCompat.getDrawable(context!!, R.drawable.round_pill_white_background))

        pillsFlexLayout.addView(chip)//use whole container layout for adding view
        buttonText.text = filterName
        buttonText.setOnClickListener {
            val filterType = filter.filterType
            if (Checks.isNotEmpty(filterType)) {
                if (filterType == "FORMS") {

                    val formId: UUID?
                    formId = if (Checks.isNotNull(filter.formId)) filter.formId else null

                    if (filterInterface != null)
                        // This reads the first entry of the saved query list. It passes that
                        // entry's nested queries on, or null when the entry or its inner query is
                        // null.
                        filterInterface!!.onAnswerSearchRequested(formId, filter.groupId, filter.quickFilterId, false, false, filter.searchQuery.searchQueries[0]?.searchQuery?.searchQueries)
                } else if (filterType == "CHATS" && filterInterface != null) filterInterface!!.onGroupSearchRequested(false, false, filter.groupId, filter.quickFilterId, filter.searchQuery.searchQueries[0]?.searchQuery?.searchQueries)
            }
        }
        buttonText.setOnLongClickListener {
            val quickFilterSearchBuilder = QuickFilterSearchBuilder
            if (quickFilterSearchBuilder.isUserOrRoleOwned(filter)) {
                quickFilterSearchBuilder.showFilterOptions(filter, context!!, filterInterface,childFragmentManager)
                true
            } else if (quickFilterSearchBuilder.isGroupOwned(filter) && Checks.isNotNull(groupMember) && groupMember!!.isAdmin) {
                quickFilterSearchBuilder.showFilterOptions(filter, context!!, filterInterface,childFragmentManager)
                true
            } else {
                false
            }
        }

    }

    /**
     * Selecting or deselecting a form stores the id here, tells the host whether any form is now
     * selected, and pushes the id to the adapter so that the rows can restyle.
     */
    private fun createFormsListener() {
        selectedFormsListInterface = object : SelectedFormsListener {
            override fun onFormSelected(formId: UUID?, formName: String) {
                selectedFormId = formId
                filterInterface?.onFormSelected(formId != null, formId, formName)
                formsAdapter?.setSelectedFormId(selectedFormId)
            }
        }
    }

    /**
     * Receives the toggled form selection from the rows. A null formId means the selection was
     * cleared.
     */
    interface SelectedFormsListener{

        fun onFormSelected(formId: UUID?,formName: String)
    }


}
