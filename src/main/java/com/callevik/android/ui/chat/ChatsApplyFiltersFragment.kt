/*
 * Lets the user build chat search filters and hands them to a SearchRequestCallbacks as a list of
 * SearchQuery. The filters are free text matched by contains or equals, senders picked from a
 * group's members, message-type pills, and a date range or period. onCreate reads earlier queries
 * and options from the fragment arguments. onCreateView inflates the layout, adds a
 * DatePickerLayout, restores the controls from those queries and wires the listeners. Filter state
 * lives in fields and in the date picker until apply turns it into queries. setFilterInterface
 * must be called before onResume or any apply click.
 */
package com.callevik.android.ui.chat

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.dialogs.SpinnerDialogFragment
import app.util.Checks
import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.flexbox.FlexboxLayout
import com.callevik.android.AppColors
import com.callevik.android.R
import com.callevik.android.models.ModelGroupMember
import com.callevik.android.ui.delete.DateRangePickerDialogFragment
import com.callevik.android.ui.search.SearchQuery
import com.callevik.android.ui.search.SearchRequestCallbacks
import com.callevik.android.widgets.ActionListener
import com.callevik.android.widgets.DatePickerLayout
import com.callevik.android.widgets.DismissListener
import java.util.Date
import java.util.Locale
import java.util.UUID

class ChatsApplyFiltersFragment :
    ChatsApplyFiltersFragmentInjectBase() {

    @BindView(R.id.apply_chats_filter_btn)
    lateinit var applyFilterButton: Button

    /**
     * Not bound by ButterKnife; onCreateView creates it in code, so reset and apply only work once
     * the view exists.
     */
    lateinit var datePickerLayout: DatePickerLayout

    @BindView(R.id.reset_btn)
    lateinit var resetButton: Button

    @BindView(R.id.parent_linear_layout)
    lateinit var parentLinearLayout: LinearLayout

    @BindView(R.id.spinner_sender_list)
    lateinit var spinnerSenderList: TextView

    @BindView(R.id.search_value_edit_text)
    lateinit var searchEditText: EditText

    @BindView(R.id.contains_radio_btn)
    lateinit var containsRadioBtn: RadioButton

    @BindView(R.id.equals_radio_btn)
    lateinit var equalsRadioBtn: RadioButton

    /**
     * Picks the callback used on apply (onSearchRequested when true) and the button label (next
     * instead of apply_filter).
     */
    private var quickFilterUpdatable: Boolean = false

    /**
     * Passed unchanged to both callbacks; stays null when the argument is absent.
     */
    private var quickFilterId: UUID? = null

    private lateinit var filterInterface: SearchRequestCallbacks

    /**
     * Mirrors the EditText through the watcher; an empty value means no text query is built.
     */
    private var searchText: String = ""

    /**
     * Selected sender user ids; their count is shown on the sender label.
     */
    private var senderIds = ArrayList<UUID>()

    /**
     * Seeded from the arguments, read once to restore the controls, then overwritten by each
     * buildSearchQueries call.
     */
    private var searchQueries = ArrayList<SearchQuery>()

    /**
     * Without it the sender picker does nothing, since members are loaded by this id.
     */
    private var groupId: UUID? = null

    /**
     * Holds type codes such as "IMAGE", not the localized pill labels.
     */
    private var chatTypes = ArrayList<String>()

    @BindView(R.id.chat_type_flexLayout)
    lateinit var chatTypeFlexLayout: FlexboxLayout

    private var title: String = ""

    /**
     * Forwarded only to onFullSearchRequested.
     */
    private var showSaveOrUpdateButton: Boolean = false

    /**
     * Forwarded to setEmptyState on every resume.
     */
    private var showToggleLayout: Boolean = false

    /**
     * Set click listeners for UI components
     */
    private fun setClickListeners() {
        // Called from onCreateView after ButterKnife.bind, because the lateinit views must be
        // bound first.
        spinnerSenderList.setOnClickListener { onSenderListClicked() }
        resetButton.setOnClickListener { onResetClicked() }
        applyFilterButton.setOnClickListener { onApplyClicked() }
    }

    /**
     * Handle sender list click
     */
    private fun onSenderListClicked() {
        if (Checks.isNotNull(groupId)) {
            // Members are reloaded from the DAO on every click, so the dialog reflects the current
            // group.
            val groupMembers = vhComponent.getGroupMemberDao().getGroupMembers(groupId) as ArrayList<ModelGroupMember>
            val senderNameList = getUserNames(groupMembers)
            // Preselection matches ids to members; an id with no matching member has no name and
            // is not preselected.
            val selectedSenderNames = getMemberNamesByIds(senderIds, groupMembers)

            // An empty group opens no dialog and leaves senderIds unchanged.
            if (groupMembers.size > 0) {
                // The dialog works only with display names; onSendersChosen maps the chosen names
                // back to ids.
                SpinnerDialogFragment.showMultiSelect(
                    senderNameList,
                    selectedSenderNames,
                    null,
                    "No tag",
                    false) { selectedNames ->
                    onSendersChosen(groupMembers, selectedNames as ArrayList<String>)
                }
            }
        }
    }

    /**
     * Handle sender selection
     */
    private fun onSendersChosen(allGroupMembers: ArrayList<ModelGroupMember>, selectedNames: ArrayList<String>) {
        // Replaces the whole selection. If two members share a name, selecting that name adds both
        // ids.
        senderIds = getMemberIdsByNames(selectedNames, allGroupMembers)
        updateSenderListText()
    }

    /**
     * Handle reset button click
     */
    private fun onResetClicked() {
        // Restores the default controls and clears state but sends nothing; the user still has to
        // press apply.
        containsRadioBtn.isChecked = true
        searchEditText.setText("")
        searchText = ""
        chatTypes.clear()
        senderIds.clear()
        updateSenderListText()
        // Rebuilds the pills so they all appear unselected now that chatTypes is empty.
        setupChatTypePills()
        datePickerLayout.clearFilters()
    }

    /**
     * Handle apply button click
     */
    private fun onApplyClicked() {
        // Both branches call buildSearchQueries, which also overwrites searchQueries. The full
        // request also gets the chats label, an empty string and the display flags.
        if (quickFilterUpdatable) {
            filterInterface.onSearchRequested(null, quickFilterId, "CHATS", buildSearchQueries())
        } else {
            filterInterface.onFullSearchRequested(null, getString(R.string.chats), "", quickFilterId, "CHATS", buildSearchQueries(), quickFilterUpdatable, showSaveOrUpdateButton, false)
        }
    }

    /**
     * Set the filter interface
     *
     * @param filterInterface The callback interface
     */
    fun setFilterInterface(filterInterface: SearchRequestCallbacks) {
        // Must run before onResume, which calls filterInterface unconditionally.
        this.filterInterface = filterInterface
    }

    /**
     * Lifecycle methods
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments every option keeps its default: no group, not updatable, and all flags
        // false.
        if (Checks.isNotNull(arguments)) {
            if (Checks.isNotNull(arguments!!.getSerializable("searchQueries"))) {
                val searchQueriesArray = arguments!!.getSerializable("searchQueries") as ArrayList<SearchQuery>
                // An empty stored list is ignored, leaving searchQueries empty.
                if (Checks.hasItems(searchQueriesArray)) {
                    searchQueries.clear()
                    searchQueries.addAll(searchQueriesArray)
                }
            }
            // A missing key yields null, which the nullable cast accepts.
            groupId = arguments!!.getSerializable("groupId") as UUID?
            title = arguments!!.getString("title") as String
            // Each boolean falls back to false when its key is missing.
            quickFilterUpdatable = arguments!!.getBoolean("isQuickFilterUpdatable", false)
            showSaveOrUpdateButton = arguments!!.getBoolean("showSaveOrUpdateFilterButton", false)
            showToggleLayout = arguments!!.getBoolean("showToggleLayout", false)
            quickFilterId = arguments!!.getSerializable("quickFilterId") as UUID?
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(
            R.layout.fragment_apply_filters_chats,
            container,
            false
        )
        // Binds the annotated views; everything below depends on them.
        ButterKnife.bind(this, view)

        // Initialize DatePickerLayout
        val datePickerRoot = inflater.inflate(R.layout.custom_date_filter_entity, container, false)
        val parentLinearLayout: ViewGroup = datePickerRoot.findViewById<LinearLayout>(R.id.parent_linear_layout)
        datePickerLayout = DatePickerLayout(requireContext())
        parentLinearLayout.addView(datePickerLayout)
        this.parentLinearLayout.addView(datePickerRoot)

        // Contains is the default; a restored text query may switch to equals.
        containsRadioBtn.isChecked = true

        if (quickFilterUpdatable) {
            applyFilterButton.setText(R.string.next)
        } else {
            applyFilterButton.setText(R.string.apply_filter)
        }

        // Shows a count of zero until a restored sender query updates it.
        updateSenderListText()

        // Restores the controls from each stored query. A later TEXT or sender query overrides an
        // earlier one; a TYPE query is taken only while chatTypes is still empty.
        if (Checks.hasItems(searchQueries)) {
            for (searchQuery in searchQueries) {
                if (Checks.isNotEmpty(searchQuery.key)) {
                    when (searchQuery.key) {
                        SearchQuery.TEXT -> {
                            // Any other operator leaves the default contains button checked.
                            if (searchQuery.operator.equals(SearchQuery.CONTAINS)) {
                                containsRadioBtn.isChecked = true
                            } else if (searchQuery.operator.equals(SearchQuery.EQUALS)) {
                                equalsRadioBtn.isChecked = true
                            }
                            // Set directly because the text watcher is attached only later, so
                            // setText below does not update searchText.
                            searchText = searchQuery.value
                            searchEditText.setText(searchQuery.value)
                        }
                        "fromUserId" -> {
                            val senderIds = ArrayList<UUID>()
                            // Values may be Strings, as buildSearchQueries stores them, or UUIDs;
                            // both are turned into UUIDs.
                            for (senderId in (searchQuery.stringValues as ArrayList<Any>?)!!) {
                                if (senderId is String) {
                                    senderIds.add(UUID.fromString(senderId))
                                } else if (senderId is UUID) {
                                    senderIds.add(senderId)
                                }
                            }
                            this.senderIds = senderIds
                            updateSenderListText()
                        }
                        SearchQuery.TYPE -> {
                            if (Checks.isEmptyList(chatTypes)) {
                                // Takes the query's list object itself, so later pill toggles edit
                                // that same list.
                                chatTypes = searchQuery.stringValues as ArrayList<String>
                            }
                        }
                        SearchQuery.TIME_STAMP -> {
                            if (searchQuery.operator.equals(SearchQuery.RANGE)) {
                                if (Checks.isNotEmpty(searchQuery.from) && Checks.isNotEmpty(searchQuery.to)) {
                                    // from and to are parsed as longs, matching the millisecond
                                    // values that setDateRange receives from Date.time in the
                                    // picker callback.
                                    datePickerLayout.setDateRange(searchQuery.from.toLong(), searchQuery.to.toLong())
                                }
                                // A period is applied as well as a range when both are present.
                                if (Checks.isNotEmpty(searchQuery.period)) {
                                    datePickerLayout.setSelectedDateType(searchQuery.period)
                                }
                            }
                        }
                    }
                }
            }
        }

        // Runs after restoration so restored values are in place, and before setupChatTypePills so
        // restored types show as selected.
        addSearchTextWatcher()
        setClickListeners()
        setupChatTypePills()

        // Set DatePickerLayout listeners
        datePickerLayout.setOnClearDateTextViewClickListener(object : ActionListener {
            override fun onAction() {
                datePickerLayout.clearFilters()
            }
        })

        datePickerLayout.setOnDatePickerClickListener(object : DismissListener {
            override fun onDismiss() {
                // Opens the range picker at the current dates. A result is applied only when both
                // dates are non-null, after clearFilters resets the layout.
                DateRangePickerDialogFragment.showWithRange(requireActivity(),
                    { startDate: Date?, endDate: Date? ->
                        if (startDate != null && endDate != null) {
                            datePickerLayout.clearFilters()
                            datePickerLayout.setDateRange(startDate.time, endDate.time)
                        }
                    },
                    datePickerLayout.startDate,
                    datePickerLayout.endDate)
            }
        })

        // RadioButton styling
        val colorStateList = ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked)
            ),
            intArrayOf(
                ContextCompat.getColor(requireContext(), R.color.Grey),
                AppColors.getColor("PC_500")
            )
        )
        val radioArray = ArrayList<CompoundButton>().apply {
            add(containsRadioBtn)
            add(equalsRadioBtn)
        }
        AppColors.tintCompoundButtons(radioArray, colorStateList, null, null)

        return view
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, pushing this screen's title, empty-state flag and non-loading
        // state to the host.
        filterInterface.setEmptyState(showToggleLayout)
        filterInterface.onFilterChanged(title, "", false, false)
        filterInterface.setLoadingState(false, false)
    }

    /**
     * Build search queries from current filter state
     *
     * @return List of search queries
     */
    private fun buildSearchQueries(): ArrayList<SearchQuery> {
        // Builds up to four queries, in the order text, senders, types and date, each tagged
        // GROUP_CHAT. A filter left unset adds no query.
        val newSearchQueryArray = ArrayList<SearchQuery>()
        val searchQuery = SearchQuery()
        val typeSearchQuery = SearchQuery()
        val senderSearchQuery = SearchQuery()
        val dateSearchQuery = SearchQuery()

        if (Checks.isNotEmpty(searchText)) {
            searchQuery.key = SearchQuery.TEXT
            // If neither button is checked, the operator keeps whatever SearchQuery defaults to.
            when {
                containsRadioBtn.isChecked -> searchQuery.operator = SearchQuery.CONTAINS
                equalsRadioBtn.isChecked -> searchQuery.operator = SearchQuery.EQUALS
            }
            searchQuery.type = SearchQuery.GROUP_CHAT
            // Lowercased with Locale.ROOT so the result does not depend on the device locale; for
            // example "Hello" becomes "hello".
            searchQuery.value = searchText.lowercase(Locale.ROOT)
            newSearchQueryArray.add(searchQuery)
        }

        if (Checks.hasItems(senderIds)) {
            senderSearchQuery.operator = SearchQuery.IN
            senderSearchQuery.type = SearchQuery.GROUP_CHAT
            senderSearchQuery.key = "fromUserId"
            // UUIDs are stored as strings, a form the restore loop in onCreateView converts back.
            senderSearchQuery.stringValues = ArrayList(senderIds.map { it.toString() })
            newSearchQueryArray.add(senderSearchQuery)
        }

        if (Checks.hasItems(chatTypes)) {
            typeSearchQuery.operator = SearchQuery.IN
            typeSearchQuery.type = SearchQuery.GROUP_CHAT
            typeSearchQuery.key = "type"
            // Shares the chatTypes list rather than copying it.
            typeSearchQuery.stringValues = chatTypes
            newSearchQueryArray.add(typeSearchQuery)
        }

        // A full range wins over a period. With start and end both set, from and to are sent; with
        // only a period, the period is sent.
        if (Checks.isNotEmpty(datePickerLayout.startDate) && Checks.isNotEmpty(datePickerLayout.endDate)) {
            dateSearchQuery.operator = SearchQuery.RANGE
            dateSearchQuery.type = SearchQuery.GROUP_CHAT
            dateSearchQuery.key = SearchQuery.TIME_STAMP
            dateSearchQuery.from = datePickerLayout.startDate
            dateSearchQuery.to = datePickerLayout.endDate
            newSearchQueryArray.add(dateSearchQuery)
        } else if (Checks.isNotEmpty(datePickerLayout.period)) {
            dateSearchQuery.operator = SearchQuery.RANGE
            dateSearchQuery.type = SearchQuery.GROUP_CHAT
            dateSearchQuery.key = SearchQuery.TIME_STAMP
            dateSearchQuery.period = datePickerLayout.period
            newSearchQueryArray.add(dateSearchQuery)
        }

        // Keeps searchQueries equal to the list just sent.
        searchQueries.clear()
        searchQueries.addAll(newSearchQueryArray)
        return newSearchQueryArray
    }

    /**
     * Helper methods
     */
    private fun getUserNames(groupmembers: ArrayList<ModelGroupMember>): ArrayList<String> {
        val userNames = ArrayList<String>()
        for (groupMember in groupmembers) {
            // Names come out in member order, matching the list the dialog is built from.
            userNames.add(groupMember.userName)
        }
        return userNames
    }

    private fun getMemberNamesByIds(
        userIds: ArrayList<UUID>,
        groupmembers: ArrayList<ModelGroupMember>
    ): ArrayList<String> {
        val userNames = ArrayList<String>()
        // Checks every member against every id, so the result follows member order, not selection
        // order.
        for (groupMember in groupmembers) {
            for (userId in userIds) {
                if (userId == groupMember.userId) {
                    userNames.add(groupMember.userName)
                }
            }
        }
        return userNames
    }

    private fun getMemberIdsByNames(
        userNames: ArrayList<String>,
        groupmembers: ArrayList<ModelGroupMember>
    ): ArrayList<UUID> {
        val userIds = ArrayList<UUID>()
        // Checks every member against every name, so duplicate names map to several ids.
        for (groupMember in groupmembers) {
            for (userName in userNames) {
                if (userName == groupMember.userName) {
                    userIds.add(groupMember.userId)
                }
            }
        }
        return userIds
    }

    private fun updateSenderListText() {
        // Shows the sender_list text followed by the count, for example " (2)" after two senders
        // are chosen.
        spinnerSenderList.text = getString(R.string.sender_list)+" (" + senderIds.size + ")"
    }

    private fun setupChatTypePills() {
        // Parallel to subTypeStringValues: code i pairs with label i, so both lists must keep the
        // same order and length.
        val subTypes = listOf(
            "TEXT",
            "IMAGE",
            "LINK",
            "FILE",
            "VIDEO",
            "AUDIO",
            "CONTACT",
            "LOCATION",
            "POLL"
        )

        val subTypeStringValues = listOf(
            getString(R.string.text),
            getString(R.string.photos),
            getString(R.string.links),
            getString(R.string.documents),
            getString(R.string.videos),
            getString(R.string.audio),
            getString(R.string.contacts),
            getString(R.string.location),
            getString(R.string.Poll)
        )

        // Labels of the highlighted pills, local to this build and shared by all pill listeners;
        // it starts empty on every call.
        val selectedPills = ArrayList<String>()
        // Clears the old pills so a repeated call, such as on reset, does not add duplicates.
        chatTypeFlexLayout.removeAllViews()

        for (i in subTypeStringValues.indices) {
            val postId = subTypeStringValues[i]
            val button = layoutInflater.inflate(R.layout.pill_design_item, chatTypeFlexLayout, false)
            val buttonTextView = button.findViewById<TextView>(R.id.buttonText)
            chatTypeFlexLayout.addView(button)

            if (Checks.hasItems(chatTypes) && chatTypes.contains(subTypes[i])) {
                selectedPills.add(postId)
                buttonTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.Green500))
                buttonTextView.background = ContextCompat.getDrawable(requireContext(), R.drawable.round_pill_green_background)
            } else {
                // Removing from the fresh list has no effect; the branch only sets the unselected
                // style.
                selectedPills.remove(postId)
                buttonTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorTextPrimary))
                buttonTextView.background = ContextCompat.getDrawable(requireContext(), R.drawable.round_pill_white_background)
            }

            buttonTextView.text = postId
            // Each listener captures its own index i, which links the pill to its type code.
            buttonTextView.setOnClickListener { v: View? ->
                onChatTypePillClicked(selectedPills, buttonTextView, this, subTypes, i, v)
            }
        }

        chatTypeFlexLayout.visibility = View.VISIBLE
    }

    private fun onChatTypePillClicked(
        selectedPills: ArrayList<String>,
        buttonTextView: TextView,
        fragment: ChatsApplyFiltersFragment,
        subTypes: List<String>,
        position: Int,
        v: View?
    ) {
        // Toggles by label text, so labels must be distinct. A selected pill removes its code from
        // chatTypes and turns white; otherwise it adds the code and turns green.
        if (selectedPills.contains(buttonTextView.text.toString())) {
            selectedPills.remove(buttonTextView.text.toString())
            fragment.chatTypes.remove(subTypes[position])
            buttonTextView.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.colorTextPrimary))
            buttonTextView.background = ContextCompat.getDrawable(fragment.requireContext(), R.drawable.round_pill_white_background)
        } else {
            selectedPills.add(buttonTextView.text.toString())
            fragment.chatTypes.add(subTypes[position])
            buttonTextView.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.Green500))
            buttonTextView.background = ContextCompat.getDrawable(fragment.requireContext(), R.drawable.round_pill_green_background)
        }
    }

    private fun addSearchTextWatcher() {
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Reads the EditText's full current text on every change, so searchText always
                // matches what is shown.
                searchText = searchEditText.text.toString()
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }
}
