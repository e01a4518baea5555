/*
 * Runs a search-and-filter screen: one fragment container shows in turn a search/filter list,
 * search results, forms or chats apply-filter screens and a create-quick-filter screen, chosen
 * first from the intent extras read in onCreate. Each fragment reports back through the one
 * SearchRequestCallbacks object built in createFilterInterface. Its handlers update the shared
 * fields groupId, formId, quickFilterId, searchQueries and currentFilterType, then open the next
 * fragment, which copies those fields into its arguments. createFilterInterface must run before
 * any fragment is shown, because every show method hands filterInterface to the new fragment. The
 * activity itself owns the toolbar search field, the chats/forms toggle and the bottom save
 * button, and the callbacks show or hide them.
 */
package com.callevik.android.ui.search

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.util.Checks
import butterknife.BindView
import butterknife.ButterKnife
import com.callevik.android.R
import com.callevik.android.models.ModelQuickFilter
import com.callevik.android.ui.chat.ChatsApplyFiltersFragment
import com.callevik.android.ui.filter.CreateQuickFilterFragment
import com.callevik.android.ui.filter.FormsApplyFiltersFragment
import java.util.UUID

class SearchAndFiltersActivity : SearchAndFiltersActivityBase(), SearchResultsView {

    /**
     * Assigned in createFilterInterface; reading it before that call throws, so onCreate builds it
     * before showing any fragment.
     */
    private lateinit var filterInterface: SearchRequestCallbacks
    /**
     * Written each time a results fragment is created; the activity does not read it back after
     * the transaction.
     */
    private var searchResultsFragment: SearchResultsFragment? = null

    @BindView(R.id.chats_and_forms_toggle_layout)
    lateinit var chatsAndFormsToggleLayout: LinearLayout

    @BindView(R.id.back_button_toolbar)
    lateinit var backButtonToolbar: ImageView

    @BindView(R.id.toolbar_title)
    lateinit var toolbarTitle: TextView

    @BindView(R.id.toolbar_subtitle)
    lateinit var toolbarSubtitle: TextView

    @BindView(R.id.bottom_layout)
    lateinit var bottomButtonsLayout: ConstraintLayout

    @BindView(R.id.save_or_update_filter_button)
    lateinit var saveOrUpdateFilterButton: TextView

    @BindView(R.id.formsToggleText)
    lateinit var formsToggleText: TextView

    @BindView(R.id.chatsToggleText)
    lateinit var chatsToggleText: TextView

    @BindView(R.id.filters_toolbar_layout)
    lateinit var filtersToolbarLayout: ConstraintLayout

    @BindView(R.id.selected_form_name_layout)
    lateinit var selectedFormNameLayout: LinearLayout

    @BindView(R.id.selected_form_name)
    lateinit var selectedFormName: TextView

    @BindView(R.id.edit_filters_button)
    lateinit var editFiltersButton: ImageButton

    @BindView(R.id.searching_inside_selected_form_layout)
    lateinit var searchingInsideSelectedFormLayout: LinearLayout

    @BindView(R.id.search_layout)
    lateinit var searchLayout: LinearLayout

    @BindView(R.id.edit_text_search)
    lateinit var editTextSearch: EditText

    private var groupId: UUID? = null
    private var formId: UUID? = null
    private var quickFilterId: UUID? = null
    private var fromFilter: Boolean = false
    private var applyFilter: Boolean = false
    private var isQuickFilterUpdatable: Boolean = false
    private var showSaveOrUpdateFilterButton: Boolean = false
    /**
     * Every write path except onSearchStarted first narrows the list with
     * QuickFilterSearchBuilder.filterQueries for the matching filter type.
     */
    private var searchQueries: java.util.ArrayList<SearchQuery>? = null
    /**
     * Type of the active filter: starts as the initial type, becomes "FORMS" or "CHATS" on tab
     * switches, or whatever a callback passes; it is copied into results and quick-filter
     * fragments.
     */
    private var currentFilterType: String? = ""
    /**
     * Null when the intent has no "quickFilterType" extra; only the value "CHATS_AND_FORMS" turns
     * on the chats/forms toggle.
     */
    private var initialFilterType: String? = ""
    private var showEditTextSearch: Boolean = false
    /**
     * When true, the forms tab is the one selected, and recent searches are saved under the
     * "FORMS" scope.
     */
    private var showChatsTab: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_search_and_filters)
        ButterKnife.bind(this)

        // A missing extra yields null here, so every id may be null further on.
        groupId = intent.getSerializableExtra("groupId") as UUID?
        formId = intent.getSerializableExtra("formId") as UUID?
        quickFilterId = intent.getSerializableExtra("quickFilterId") as UUID?
        initialFilterType = intent.getStringExtra("quickFilterType")
        fromFilter = intent.getBooleanExtra("fromFilter", false)
        applyFilter = intent.getBooleanExtra("applyFilter", false)
        isQuickFilterUpdatable = intent.getBooleanExtra("isQuickFilterUpdatable", false)
        showSaveOrUpdateFilterButton = intent.getBooleanExtra("showSaveOrUpdateFilterButton", false)
        // The queries from the intent are narrowed to those that fit the initial filter type
        // before any fragment sees them.
        val initialSearchQueries = intent.getSerializableExtra("searchQueries") as java.util.ArrayList<SearchQuery>?
        searchQueries = QuickFilterSearchBuilder.filterQueries(initialFilterType, initialSearchQueries)

        // Must come before showFilterForCurrentType, whose fragments receive filterInterface.
        createFilterInterface()

        // Without fromFilter the screen is a plain search: the toolbar edit field is shown, and
        // its listeners are attached only in this branch.
        if (!fromFilter) {
            toolbarTitle.visibility = View.GONE
            toolbarSubtitle.visibility = View.GONE
            editFiltersButton.visibility = View.GONE
            searchLayout.visibility = View.VISIBLE
            selectedFormNameLayout.visibility = View.GONE
            showEditTextSearch = true
            setupSearchListeners()
        } else {
            showEditTextSearch = false
            toolbarTitle.visibility = View.VISIBLE
            searchLayout.visibility = View.GONE
        }

        showFilterForCurrentType()

        backButtonToolbar.setOnClickListener { onBackPressed() }
    }

    /**
     * Chooses the first fragment. Example: type "CHATS", fromFilter true, applyFilter true,
     * isQuickFilterUpdatable true gives the chats filter fragment titled with edit_filter, with no
     * back stack entry.
     */
    private fun showFilterForCurrentType() {
        if (initialFilterType == "CHATS_AND_FORMS") {
            showChatsAndFormsToggle()
        } else {
            currentFilterType = initialFilterType
            chatsAndFormsToggleLayout.visibility = View.GONE

            if (!fromFilter) {
                // In plain search mode every single type opens the search list, with an empty
                // title, on the back stack.
                showSearchAndFiltersFragment(initialFilterType, "", true)
            } else if (initialFilterType == "CHATS") {
                if (applyFilter) {
                    val title = getString(if (isQuickFilterUpdatable) R.string.edit_filter else R.string.apply_filter)
                    showChatsFilterFragment(title, isQuickFilterUpdatable, showSaveOrUpdateFilterButton, false, false)
                } else {
                    val title = getString(R.string.filter_chats)
                    showChatsFilterFragment(title, false, true, false, false)
                }
            } else {
                // Reached for "FORMS", for null and for any other type other than "CHATS".
                if (applyFilter) {
                    showFormsFilterFragment(isQuickFilterUpdatable, showSaveOrUpdateFilterButton, false)
                } else {
                    val title = getString(if (initialFilterType == "FORMS") R.string.filter_form_submissions else R.string.filters)
                    showSearchAndFiltersFragment(initialFilterType, title, true)
                }
            }
        }
    }

    /**
     * Replaces the container contents. Tab switches pass false, so switching tabs swaps fragments
     * without adding back entries.
     */
    private fun showSearchAndFiltersFragment(quickFilterType: String?, title: String, addToBackStack: Boolean) {
        val searchAndFiltersFragment = SearchAndFormsFiltersFragment()
        val args = Bundle()
        args.putSerializable("groupId", groupId)
        args.putString("quickFilterType", quickFilterType)
        args.putBoolean("fromFilter", fromFilter)
        args.putString("title", title)
        args.putBoolean("showEditTextSearch", showEditTextSearch)
        searchAndFiltersFragment.arguments = args
        searchAndFiltersFragment.setFilterInterface(filterInterface)

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame_layout_fragment_container, searchAndFiltersFragment)
        if (addToBackStack) {
            transaction.addToBackStack("searchAndFiltersFragment")
        }
        transaction.commit()
    }

    /**
     * The fragment copies the current ids, queries and filter type when it is created, so callers
     * must update those fields before calling. The entry is always pushed, so back returns to the
     * previous fragment.
     */
    private fun showSearchResultsFragment(title: String, subtitle: String, searchText: String, showSaveOrUpdateFilterButton: Boolean, isQuickFilterUpdatable: Boolean, showDivider: Boolean, isFromFilter: Boolean) {
        searchResultsFragment = SearchResultsFragment.newInstance(groupId, formId, quickFilterId, searchQueries, currentFilterType, isFromFilter, isQuickFilterUpdatable, showDivider, title, subtitle, searchText, showSaveOrUpdateFilterButton, null, filterInterface)
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right)
                .replace(R.id.frame_layout_fragment_container, searchResultsFragment!!)
                .addToBackStack("searchResultsFragment")
                .commit()
        // In combined mode the toggle is hidden once results are showing.
        updateToggleVisibility()
    }

    /**
     * The type argument is fixed to "FORMS" whatever currentFilterType holds.
     */
    private fun showFormsFilterFragment(isQuickFilterUpdatable: Boolean, showSaveOrUpdateFilterButton: Boolean, addToBackStack: Boolean) {
        val fragment = FormsApplyFiltersFragment()
        val args = Bundle()
        args.putString("quickFilterType", "FORMS")
        args.putSerializable("groupId", groupId)
        args.putSerializable("formId", formId)
        args.putSerializable("quickFilterId", quickFilterId)
        args.putSerializable("searchQueries", searchQueries)
        args.putBoolean("isQuickFilterUpdatable", isQuickFilterUpdatable)
        args.putBoolean("showSaveOrUpdateFilterButton", showSaveOrUpdateFilterButton)
        fragment.arguments = args
        fragment.setFilterInterface(filterInterface)

        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right)
        transaction.replace(R.id.frame_layout_fragment_container, fragment)
        if (addToBackStack) {
            transaction.addToBackStack("formsApplyFiltersFragment")
        }
        transaction.commit()
        // Hides the toggle in combined mode, like the results screen.
        updateToggleVisibility()
    }

    /**
     * Unlike the forms variant, it leaves the toggle layout alone; selectChatsTab passes
     * showToggleLayout true so the fragment knows the toggle stays visible.
     */
    private fun showChatsFilterFragment(title: String, isQuickFilterUpdatable: Boolean, showSaveOrUpdateFilterButton: Boolean, showToggleLayout: Boolean, addToBackStack: Boolean) {
        val fragment = ChatsApplyFiltersFragment()
        val args = Bundle()
        args.putSerializable("groupId", groupId)
        args.putSerializable("quickFilterId", quickFilterId)
        args.putSerializable("searchQueries", searchQueries)
        args.putBoolean("isQuickFilterUpdatable", isQuickFilterUpdatable)
        args.putBoolean("showSaveOrUpdateFilterButton", showSaveOrUpdateFilterButton)
        args.putBoolean("showToggleLayout", showToggleLayout)
        args.putString("title", title)
        fragment.arguments = args
        fragment.setFilterInterface(filterInterface)

        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right)
        transaction.replace(R.id.frame_layout_fragment_container, fragment)
        if (addToBackStack) {
            transaction.addToBackStack("chatsApplyFiltersFragment")
        }
        transaction.commit()
    }

    /**
     * Only hides the toggle; showChatsAndFormsToggle and setEmptyState are what make it visible
     * again.
     */
    private fun updateToggleVisibility() {
        if (initialFilterType == "CHATS_AND_FORMS") {
            chatsAndFormsToggleLayout.visibility = View.GONE
        }
    }

    /**
     * Shows the toggle and opens the tab that matches showChatsTab, then wires the two tab labels.
     */
    private fun showChatsAndFormsToggle() {
        chatsAndFormsToggleLayout.visibility = View.VISIBLE

        if (showChatsTab) {
            selectFormsTab()
        } else {
            selectChatsTab()
        }

        formsToggleText.setOnClickListener {
            // Tapping the forms tab while it is already selected does nothing. The chats listener
            // has no such guard, so each tap rebuilds the chats fragment.
            if (!showChatsTab) {
                showChatsTab = true
                selectFormsTab()
            }
        }

        chatsToggleText.setOnClickListener {
            showChatsTab = false
            // The selected-form label is cleared when moving to chats.
            selectedFormNameLayout.visibility = View.GONE
            selectChatsTab()
        }
    }

    /**
     * currentFilterType is set before the fragment is shown, so later callbacks and saved searches
     * see "FORMS".
     */
    private fun selectFormsTab() {
        currentFilterType = "FORMS"
        chatsToggleText.setTextColor(ContextCompat.getColor(this, R.color.colorTextPrimary))
        chatsToggleText.background = ContextCompat.getDrawable(this, R.drawable.round_pill_white_background)

        formsToggleText.setTextColor(ContextCompat.getColor(this, R.color.Green500))
        formsToggleText.background = ContextCompat.getDrawable(this, R.drawable.round_pill_green_background)

        // A title is shown only in filter mode; plain search leaves it empty.
        val title = if (fromFilter) getString(R.string.filters) else ""
        showSearchAndFiltersFragment("FORMS", title, false)
    }

    private fun selectChatsTab() {
        currentFilterType = "CHATS"
        formsToggleText.setTextColor(ContextCompat.getColor(this, R.color.colorTextPrimary))
        formsToggleText.background = ContextCompat.getDrawable(this, R.drawable.round_pill_white_background)

        chatsToggleText.setTextColor(ContextCompat.getColor(this, R.color.Green500))
        chatsToggleText.background = ContextCompat.getDrawable(this, R.drawable.round_pill_green_background)

        // In filter mode chats open the chats apply-filter screen; otherwise the shared search
        // list is opened with type "CHATS".
        if (fromFilter) {
            showChatsFilterFragment(getString(R.string.filters), false, true, true, false)
        } else {
            showSearchAndFiltersFragment("CHATS", "", false)
        }
    }

    override fun showEmptyState() {}

    override fun hideLoading() {}

    /**
     * Only hides the keyboard; the filters map is not read here.
     */
    override fun setFilters(filters: HashMap<*, *>) {
        hideKeyboard()
    }

    /**
     * Stores the list as given, with no filtering; callers narrow it first, and onSearchStarted
     * passes null to clear it.
     */
    fun setSearchQueries(searchQueries: java.util.ArrayList<SearchQuery>?) {
        this.searchQueries = searchQueries
    }

    override fun getSearchTerms(): java.util.ArrayList<String> =
        java.util.ArrayList()

    override fun getScreenName(): String =
        "SearchAndFiltersActivity"

    /**
     * Builds a quick filter from the current shared fields with an empty name, and passes its full
     * search query on. The fields must already be set, as onSearchRequested does just before
     * calling this.
     */
    private fun showCreateQuickFilterFragment() {
        val quickFilter: ModelQuickFilter = QuickFilterSearchBuilder.createQuickFilter(formId, groupId, quickFilterId, currentFilterType, isQuickFilterUpdatable, searchQueries, "")
        val fragment = CreateQuickFilterFragment()
        val args = Bundle()
        args.putString("quickFilterType", currentFilterType)
        args.putSerializable("groupId", groupId)
        args.putSerializable("formId", formId)
        args.putSerializable("quickFilterId", quickFilterId)
        args.putSerializable("searchQuery", QuickFilterSearchBuilder.buildFullSearchQuery(quickFilter))
        fragment.arguments = args
        fragment.setFilterInterface(filterInterface)

        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_from_right, R.anim.slideout_from_left, R.anim.slide_from_left, R.anim.slideout_from_right)
                .replace(R.id.frame_layout_fragment_container, fragment)
                .addToBackStack("createQuickFilters")
                .commit()
    }

    /**
     * The callbacks object captures the activity; fragments drive all later navigation through it.
     */
    private fun createFilterInterface() {
        filterInterface = object : SearchRequestCallbacks {
            override fun onSearchStarted() {
                // Clears the previous quick filter and queries so a new search starts without
                // them.
                quickFilterId = null
                setSearchQueries(null)
            }

            override fun onQueryChanged(query: String) {
                setSoftKeyboardVisible(false)
                editTextSearch.setText(query)
                // The cursor goes to the end of the mirrored text; query.length equals the new
                // text length, so the index stays in range.
                editTextSearch.setSelection(query.length)
                showSearchResultsFragment("", "", query, true, false, false, false)
            }

            override fun onSearchCleared() {
                // Opened straight into apply mode, the activity closes; otherwise the back stack
                // is unwound.
                if (applyFilter) {
                    finishWithSlideAnimation()
                } else {
                    // Each popBackStack call queues the removal of one entry, so up to three
                    // stacked screens are unwound in order.
                    supportFragmentManager.popBackStack()
                    supportFragmentManager.popBackStack()
                    supportFragmentManager.popBackStack()
                }
            }

            override fun onFormSelected(isFormSelected: Boolean, selectedFormId: UUID?, selectedFormName: String) {
                // formId takes the passed value even when the form is being deselected.
                formId = selectedFormId
                if (isFormSelected) {
                    selectedFormNameLayout.visibility = View.VISIBLE
                    // Qualified because the selectedFormName parameter hides the field of the same
                    // name.
                    this@SearchAndFiltersActivity.selectedFormName.text = selectedFormName
                } else {
                    selectedFormNameLayout.visibility = View.GONE
                }
            }

            // Controls the bottom bar. The click listener is set again on every call, replacing
            // the earlier one; the label depends on whether an existing filter is updated.
            override fun setLoadingState(showBottomButtons: Boolean, showUpdateFilterButton: Boolean) {
                if (showBottomButtons) {
                    bottomButtonsLayout.visibility = View.VISIBLE
                    if (showUpdateFilterButton) {
                        saveOrUpdateFilterButton.text = getString(R.string.update_this_filter)
                    } else {
                        saveOrUpdateFilterButton.text = getString(R.string.save_this_filter)
                    }
                    saveOrUpdateFilterButton.setOnClickListener {
                        searchLayout.visibility = View.GONE
                        showCreateQuickFilterFragment()
                        bottomButtonsLayout.visibility = View.GONE
                    }
                } else {
                    bottomButtonsLayout.visibility = View.GONE
                }
            }

            // All shared fields are updated before showCreateQuickFilterFragment, because it
            // builds the quick filter from them.
            override fun onSearchRequested(formId: UUID?, quickFilterId: UUID?, filterType: String, searchQueries: java.util.ArrayList<SearchQuery>?) {
                setSoftKeyboardVisible(false)
                val newSearchQueries = QuickFilterSearchBuilder.filterQueries(filterType, searchQueries)
                this@SearchAndFiltersActivity.formId = formId
                setSearchQueries(newSearchQueries)
                this@SearchAndFiltersActivity.quickFilterId = quickFilterId
                currentFilterType = filterType
                searchLayout.visibility = View.GONE
                showCreateQuickFilterFragment()
                bottomButtonsLayout.visibility = View.GONE
            }

            // Syncs the toolbar with the current fragment: search field shown or hidden, and title
            // and subtitle hidden when empty.
            override fun onFilterChanged(title: String, subtitle: String, showEditTextSearch: Boolean, requestFocus: Boolean) {
                if (showEditTextSearch) {
                    searchLayout.visibility = View.VISIBLE
                    if (requestFocus) {
                        editTextSearch.requestFocus()
                        // The keyboard is shown only when the field actually took focus.
                        if (editTextSearch.requestFocus()) {
                            setSoftKeyboardVisible(true)
                        }
                    }
                } else {
                    searchLayout.visibility = View.GONE
                }

                if (Checks.isNotEmpty(title)) {
                    toolbarTitle.visibility = View.VISIBLE
                    toolbarTitle.text = title
                } else {
                    toolbarTitle.visibility = View.GONE
                }

                if (Checks.isNotEmpty(subtitle)) {
                    toolbarSubtitle.text = subtitle
                    toolbarSubtitle.visibility = View.VISIBLE
                } else {
                    toolbarSubtitle.visibility = View.GONE
                }
            }

            // Narrows the queries to "FORMS" and pushes the forms filter screen on the back stack,
            // so back returns to the caller.
            override fun onAnswerSearchRequested(formId: UUID?, groupId: UUID?, quickFilterId: UUID?, isQuickFilterUpdatable: Boolean, showDivider: Boolean, searchQueries: java.util.ArrayList<SearchQuery>?) {
                setSoftKeyboardVisible(false)
                this@SearchAndFiltersActivity.formId = formId
                this@SearchAndFiltersActivity.quickFilterId = quickFilterId
                val newSearchQueries = QuickFilterSearchBuilder.filterQueries("FORMS", searchQueries)
                setSearchQueries(newSearchQueries)
                showFormsFilterFragment(isQuickFilterUpdatable, showDivider, true)
            }

            // Same pattern for chats: the queries are narrowed to "CHATS" and the filter screen is
            // pushed with an edit or apply title.
            override fun onGroupSearchRequested(isQuickFilterUpdatable: Boolean, showDivider: Boolean, groupId: UUID?, quickFilterId: UUID?, searchQueries: java.util.ArrayList<SearchQuery>?) {
                setSoftKeyboardVisible(false)
                this@SearchAndFiltersActivity.quickFilterId = quickFilterId
                val newSearchQueries = QuickFilterSearchBuilder.filterQueries("CHATS", searchQueries)
                setSearchQueries(newSearchQueries)
                val title = getString(if (isQuickFilterUpdatable) R.string.edit_filter else R.string.apply_filter)
                showChatsFilterFragment(title, isQuickFilterUpdatable, showDivider, false, true)
            }

            override fun setEmptyState(isEmptyState: Boolean) {
                // The toggle shows only for an empty state in combined mode; every other case
                // hides it.
                if (isEmptyState && initialFilterType == "CHATS_AND_FORMS") {
                    chatsAndFormsToggleLayout.visibility = View.VISIBLE
                } else {
                    chatsAndFormsToggleLayout.visibility = View.GONE
                }
            }

            // The fields are stored before showSearchResultsFragment runs, since the new fragment
            // reads them at creation.
            override fun onFullSearchRequested(formId: UUID?, title: String, subtitle: String, quickFilterId: UUID?, filterType: String, searchQueries: java.util.ArrayList<SearchQuery>?, isNewSearch: Boolean, showSaveBtn: Boolean, showUpdateBtn: Boolean) {
                setSoftKeyboardVisible(false)
                val newSearchQueries = QuickFilterSearchBuilder.filterQueries(filterType, searchQueries)
                this@SearchAndFiltersActivity.formId = formId
                setSearchQueries(newSearchQueries)
                this@SearchAndFiltersActivity.quickFilterId = quickFilterId
                currentFilterType = filterType
                showSearchResultsFragment(title, subtitle, "", false, showSaveBtn, showUpdateBtn, isNewSearch)
            }
        }
    }

    /**
     * Attached only in plain search mode from onCreate.
     */
    private fun setupSearchListeners() {
        editTextSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Leading and trailing spaces are trimmed, so "  shoes " is stored and searched as
                // "shoes".
                val searchTerm = editTextSearch.text.trim().toString()
                if (Checks.isNotEmpty(searchTerm)) {
                    // In combined mode the scope follows the toggle: showChatsTab true saves under
                    // "FORMS", false under "CHATS".
                    if (initialFilterType == "CHATS_AND_FORMS") {
                        if (showChatsTab) {
                            saveRecentSearch(searchTerm, "FORMS")
                        } else {
                            saveRecentSearch(searchTerm, "CHATS")
                        }
                    } else {
                        saveRecentSearch(searchTerm, initialFilterType)
                    }
                }
                setSoftKeyboardVisible(false)
                // Results open even when the term is empty; only the saving of recent searches is
                // skipped.
                showSearchResultsFragment("", "", searchTerm, true, false, false, false)
                true
            } else {
                false
            }
        }

        // Tapping the field while results are showing pops back to the previous screen.
        editTextSearch.setOnClickListener {
            val currentFragment = supportFragmentManager.findFragmentById(R.id.frame_layout_fragment_container)
            if (currentFragment is SearchResultsFragment) {
                supportFragmentManager.popBackStack()
            }
        }
    }

    /**
     * Recent searches are grouped per group and scope under keys such as "g1_FORMS". A null
     * groupId or scope appears as "null" in the Kotlin string template.
     */
    private fun saveRecentSearch(query: String, scope: String?) {
        val recentSearches = preferences.getRecentSearches()
        val key = "${groupId}_$scope"
        // The stored value is cast to a LinkedHashSet; an absent key starts a new empty set.
        val recentsForScope = if (recentSearches.isNotEmpty() && Checks.isNotNull(recentSearches[key])) {
            recentSearches[key] as LinkedHashSet<String>
        } else {
            LinkedHashSet()
        }

        // Drop the oldest entry once five recent searches are stored
        if (recentsForScope.size > 0 && recentsForScope.size == 5) {
            // LinkedHashSet keeps insertion order, so the first element is the oldest. Example:
            // [a,b,c,d,e] plus f becomes [b,c,d,e,f]. A query already present is not moved,
            // because add leaves an existing element in place.
            recentsForScope.remove(recentsForScope.iterator().next())
        }

        recentsForScope.add(query)
        recentSearches[key] = recentsForScope
        preferences.setRecentSearches(recentSearches)
    }

    /**
     * Hiding uses the window token of the search field, and showing asks for an implicit keyboard
     * on that field.
     */
    private fun setSoftKeyboardVisible(isVisible: Boolean) {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (isVisible) {
            inputMethodManager.showSoftInput(editTextSearch, InputMethodManager.SHOW_IMPLICIT)
        } else {
            inputMethodManager.hideSoftInputFromWindow(editTextSearch.windowToken, 0)
        }
    }

    private fun finishWithSlideAnimation() {
        finish()
        // Called right after finish so the closing screen slides out to the right.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slideout_from_right)
    }

    /**
     * The keyboard is hidden first. The action then depends on the fragment in the container. When
     * no branch matches, nothing happens, because super.onBackPressed is never called.
     */
    override fun onBackPressed() {
        setSoftKeyboardVisible(false)
        val entryCount = supportFragmentManager.backStackEntryCount
        val currentFragment = supportFragmentManager.findFragmentById(R.id.frame_layout_fragment_container)

        when (currentFragment) {
            is CreateQuickFilterFragment -> supportFragmentManager.popBackStack()
            is FormsApplyFiltersFragment -> {
                // Apply-filter screens opened first are not on the back stack; with no entries
                // they are the root, so the activity closes.
                if (entryCount == 0) {
                    finishWithSlideAnimation()
                } else {
                    supportFragmentManager.popBackStack()
                }
            }
            is ChatsApplyFiltersFragment -> {
                if (entryCount == 0) {
                    finishWithSlideAnimation()
                } else {
                    supportFragmentManager.popBackStack()
                }
            }
            is SearchResultsFragment -> supportFragmentManager.popBackStack()
            is SearchAndFormsFiltersFragment -> finishWithSlideAnimation()
        }
    }

    /**
     * The toolbar home button acts as back; true is returned for every item, so all menu
     * selections are consumed.
     */
    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }
}
