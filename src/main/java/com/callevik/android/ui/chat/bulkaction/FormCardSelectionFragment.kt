/*
 * Lists the form answers for one group and form whose action-button value matches the value passed
 * in, and lets the user pick some of them and apply one bulk action to all the picked answers.
 * onCreateView binds the views and the adapter, reads the arguments, builds a search for answers
 * matching the group, the form and the action value, newest first, hands it to the presenter and
 * asks for the first page. Results come back through showItems or showError, and scrolling to the
 * end asks the presenter for more. The action buttons are built from the first card's actions. A
 * tap on one of them sends the selected answers to a FormActionClickListener.
 */
package com.callevik.android.ui.chat.bulkaction

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayout
import com.callevik.android.R
import com.callevik.android.models.Action
import com.callevik.android.models.ModelGroup
import com.callevik.android.models.ModelGroupMember
import com.callevik.android.ApplicationFile
import com.callevik.android.ui.reports.ResourceReference
import com.callevik.android.ui.search.FullSearchQueryDto
import com.callevik.android.ui.search.Order
import com.callevik.android.ui.search.SearchQuery
import com.callevik.android.ui.search.SearchQueryDto
import com.callevik.android.widgets.EmptyRecyclerView
import extensions.activityContext
import app.forms2.FormActionClickListener
import navigation.AppContainer
import me.relex.circleindicator.CircleIndicator2
import java.util.UUID

class FormCardSelectionFragment : BulkActionBaseFragment(), BulkActionView, BulkActionTitleSetter {
    /**
     * Toggle state of the select-all icon only. The first tap selects everything and the second
     * tap clears everything; ticking single cards in the adapter does not change it.
     */
    private var multiSelectEnabled = false
    lateinit var toolbar: RelativeLayout
    lateinit var titleText: TextView
    lateinit var backButton: ImageView
    lateinit var selectionCount: TextView
    lateinit var selectAllOption: TextView
    lateinit var multipleSelectOption: ImageView
    lateinit var formRecyclerView: EmptyRecyclerView
    lateinit var indicator: CircleIndicator2
    lateinit var loaderLayout: LinearLayout
    /**
     * Set from the fragment arguments in loadArguments. Both ids feed the search filters and the
     * ResourceReference, so they must be set before loadFormCards runs.
     */
    lateinit var groupId: UUID
    lateinit var formId: UUID
    lateinit var formSelectionAdapter: FormSelectionAdapter
    lateinit var layoutManger: LinearLayoutManager
    lateinit var actionButtonHorizontalView: LinearLayout
    lateinit var flexboxLayoutFormActionButtons: FlexboxLayout
    lateinit var actionButton1: TextView
    lateinit var actionButton2: TextView
    lateinit var actionButton3: TextView
    lateinit var actionButton4: TextView
    lateinit var actionButton5: TextView
    lateinit var actionButton6: TextView
    lateinit var actionButton7: TextView
    /**
     * Must already be assigned before onCreateView, because loadFormCards writes its
     * fullSearchQueryDto and loadCards is called straight after.
     */
    lateinit var formCardSelectPresenter: FormCardSelectionPresenter<BulkActionView>
    lateinit var modelGroup: ModelGroup
    lateinit var groupMember: ModelGroupMember
    /**
     * Replaced by setFormCards rather than appended to. Its size gives the select-all count, and
     * its first element supplies the action buttons.
     */
    private var formCards = ArrayList<FormCardPojo>()
    /**
     * The same instance is cleared and refilled by every buildFormAnswerIdentifiers call, so a
     * list already handed to one listener is rewritten by the next build.
     */
    private var formAnswerIdentifiers = ArrayList<FormAnswerIdentifier>()
    private var actionValue = ""

    private fun setupClickListeners() {
        multipleSelectOption.setOnClickListener { onMultiSelectClicked(it) }
        backButton.setOnClickListener { onBackClicked(it) }
    }

    /**
     * Runs before loadFormCards so the query builders see the ids and action value. The group and
     * the logged-in user's membership are then looked up from AppContainer with groupId, so
     * groupId must be set by this point.
     */
    private fun loadArguments(arguments: Bundle?) {
        if (arguments != null) {
            groupId = arguments.getSerializable("groupId") as UUID
            formId = arguments.getSerializable("formId") as UUID
            actionValue = arguments.getString("actionValue").toString()
        }
        modelGroup = AppContainer.getInstance().getGroupRepository().getGroup(groupId)
        groupMember = AppContainer.getInstance().getGroupMemberDao().getMemberOf(groupId, preferences.loggedInUserId)
    }

    /**
     * The count shown comes from formCards.size, not from the adapter's selection. For example,
     * with 12 loaded cards the first tap shows "12 Selected" and the second tap shows "0
     * Selected".
     */
    private fun onMultiSelectClicked(view: View) {
        if (!multiSelectEnabled) {
            multiSelectEnabled = true
            formSelectionAdapter.selectAll()
            multipleSelectOption.setImageDrawable(ContextCompat.getDrawable(activityContext(context), R.drawable.ic_form_selected))
            selectionCount.text = formCards.size.toString() + " Selected"
        } else {
            multiSelectEnabled = false
            formSelectionAdapter.deselectAll()
            multipleSelectOption.setImageDrawable(ContextCompat.getDrawable(activityContext(context), R.drawable.ic_form_unselected))
            selectionCount.text = "0 Selected"
        }
    }

    private fun onBackClicked(view: View) {
        (activity as BulkActionActivity).onBackPressed()
    }

    /**
     * One of the three equality filters ANDed by createCompoundSearchQuery; it matches answers of
     * this form.
     */
    private fun createFormIdQuery(): SearchQuery {
        val formIdQuery = SearchQuery()
        formIdQuery.key = SearchQuery.FORM_ID
        formIdQuery.type = SearchQuery.FORM_ANSWER
        formIdQuery.operator = SearchQuery.EQUALS
        formIdQuery.value = formId.toString()
        return formIdQuery
    }

    /**
     * Matches answers that belong to this group; its value is the group UUID as a string.
     */
    private fun createGroupIdQuery(): SearchQuery {
        val groupIdQuery = SearchQuery()
        groupIdQuery.key = SearchQuery.GROUP_ID
        groupIdQuery.type = SearchQuery.FORM_ANSWER
        groupIdQuery.value = groupId.toString()
        groupIdQuery.operator = SearchQuery.EQUALS
        return groupIdQuery
    }

    /**
     * Returns a single ordering on creation time, descending, so the newest answers come first in
     * every page.
     */
    private fun createOrderList(): ArrayList<Order> {
        val orders = ArrayList<Order>()
        val order = Order()
        order.key = SearchQuery.CREATED_ON
        order.direction = "DESC"
        orders.add(order)
        return orders
    }

    /**
     * Ties the search to this group and form. It is attached to the SearchQueryDto next to the
     * compound query.
     */
    private fun createResourceReference(): ResourceReference {
        return ResourceReference().apply {
            this.groupId = this@FormCardSelectionFragment.groupId
            this.formId = this@FormCardSelectionFragment.formId
        }
    }

    /**
     * The full query takes a list, but this screen always sends exactly one SearchQueryDto.
     */
    private fun createSearchQueryDtoList(searchQueries: ArrayList<SearchQuery>): ArrayList<SearchQueryDto> {
        val searchQueryDtoList = ArrayList<SearchQueryDto>()
        searchQueryDtoList.add(createSearchQueryDto(searchQueries))
        return searchQueryDtoList
    }

    private fun createSearchQueryDto(searchQueries: java.util.ArrayList<SearchQuery>): SearchQueryDto {
        return SearchQueryDto().apply {
            this.searchQuery = createCompoundSearchQuery(searchQueries)
            this.resourceReference = createResourceReference()
        }
    }

    /**
     * Only prepares the request: the DTO is stored on the presenter, and the actual fetch happens
     * when loadCards is called.
     */
    private fun loadFormCards() {
        val fullSearchQueryDto = FullSearchQueryDto()
        val searchQueries = createSearchQueries()
        fullSearchQueryDto.order = createOrderList()
        fullSearchQueryDto.searchQueries = createSearchQueryDtoList(searchQueries)
        formCardSelectPresenter.fullSearchQueryDto = fullSearchQueryDto
    }

    /**
     * Wraps the given filters as children of one AND node, so an answer must match every filter.
     * In practice that means group, form and action value together.
     */
    private fun createCompoundSearchQuery(searchQueries: ArrayList<SearchQuery>): SearchQuery {
        return SearchQuery().apply {
            this.from = null
            this.type = SearchQuery.FORM_ANSWER
            this.operator = SearchQuery.AND
            setSearchQueries(searchQueries)
        }
    }

    // Shows one button per action of the first form card that allows bulk operation, up to seven.
    private fun updateActionButtons() {
        // The first card's actions define the buttons, so formCards must be non-empty here.
        // showItems only calls this after a non-empty batch. Slot i shows actions[i - 1]. Actions
        // past the seventh match no branch, and slots above actions.size keep their current
        // visibility. Example: with three actions where only the second disallows bulk use,
        // buttons 1 and 3 are shown, button 2 is gone, and buttons 4 to 7 are left untouched.
        val actions = formCards[0].chat.modelFormAnswer.actionButtons
        flexboxLayoutFormActionButtons.flexDirection = FlexDirection.ROW
        if (actions != null) {
            for (i in 1..actions.size) {
                when (i) {
                    1 -> {
                        if (actions[0].isAllowBulkOperation) {
                            actionButton1.visibility = View.VISIBLE
                            actionButton1.text = actions[0].actionText
                            actionButton1.setBackgroundColor(Color.parseColor(actions[0].color))
                            actionButton1.setOnClickListener { view: View -> onActionButton1Clicked(actions, view) }
                        } else {
                            actionButton1.visibility = View.GONE
                        }
                    }
                    2 -> {
                        if (actions[1].isAllowBulkOperation) {
                            actionButton2.visibility = View.VISIBLE
                            actionButton2.text = actions[i - 1].actionText
                            actionButton2.setBackgroundColor(Color.parseColor(actions[i - 1].color))
                            actionButton2.setOnClickListener { view: View -> onActionButton2Clicked(actions, view) }
                        } else {
                            actionButton2.visibility = View.GONE
                        }
                    }
                    3 -> {
                        if (actions[2].isAllowBulkOperation) {
                            actionButton3.visibility = View.VISIBLE
                            actionButton3.text = actions[i - 1].actionText
                            actionButton3.setOnClickListener { view: View -> onActionButton3Clicked(actions, view) }
                        } else {
                            actionButton3.visibility = View.GONE
                        }
                    }
                    4 -> {
                        if (actions[3].isAllowBulkOperation) {
                            actionButton4.visibility = View.VISIBLE
                            actionButton4.text = actions[i - 1].actionText
                            actionButton4.setOnClickListener { view: View -> onActionButton4Clicked(actions, view) }
                        } else {
                            actionButton4.visibility = View.GONE
                        }
                    }
                    5 -> {
                        if (actions[4].isAllowBulkOperation) {
                            actionButton5.visibility = View.VISIBLE
                            actionButton5.text = actions[i - 1].actionText
                            actionButton5.setOnClickListener { view: View -> onActionButton5Clicked(actions, view) }
                        } else {
                            actionButton5.visibility = View.GONE
                        }
                    }
                    6 -> {
                        if (actions[5].isAllowBulkOperation) {
                            actionButton6.visibility = View.VISIBLE
                            actionButton6.text = actions[i - 1].actionText
                            actionButton6.setOnClickListener { view: View -> onActionButton6Clicked(actions, view) }
                        } else {
                            actionButton6.visibility = View.GONE
                        }
                    }
                    7 -> {
                        if (actions[6].isAllowBulkOperation) {
                            actionButton7.visibility = View.VISIBLE
                            actionButton7.text = actions[i - 1].actionText
                            actionButton7.setOnClickListener { view: View -> onActionButton7Clicked(actions, view) }
                        } else {
                            actionButton7.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the listener from the first selected card's summary object and chat, the identifiers
     * of all selected cards, and action[0], then fires onClick(null) directly. Unlike the other
     * buttons, it finishes the hosting activity afterwards even when nothing was selected.
     */
    private fun onActionButton1Clicked(action: ArrayList<Action>, view: View) {
        if (formSelectionAdapter.selectedForms.size > 0) {
            val formActionClickListener = FormActionClickListener(context,
                    formSelectionAdapter.selectedForms[0].chat.formAnswerSummaryObject, buildFormAnswerIdentifiers(),
                    formSelectionAdapter.selectedForms[0].chat, action[0], false, true, null)
            formActionClickListener.onClick(null)
        }
        (activity as BulkActionActivity).finish()
    }

    /**
     * Does nothing when no card is selected. Otherwise it builds the listener the same way as
     * button 1 but with action[1], and the activity stays open. Buttons 3 to 7 follow this same
     * pattern with action[2] to action[6].
     */
    private fun onActionButton2Clicked(action: ArrayList<Action>, view: View) {
        if (formSelectionAdapter.selectedForms.size == 0) return
        val formActionClickListener = FormActionClickListener(context, formSelectionAdapter.selectedForms[0].chat
                .formAnswerSummaryObject, buildFormAnswerIdentifiers(), formSelectionAdapter.selectedForms[0].chat, action[1], false, true, null)
        formActionClickListener.onClick(null)
    }

    private fun onActionButton3Clicked(action: ArrayList<Action>, view: View) {
        if (formSelectionAdapter.selectedForms.size == 0) return
        val formActionClickListener = FormActionClickListener(context, formSelectionAdapter.selectedForms[0].chat
                .formAnswerSummaryObject, buildFormAnswerIdentifiers(), formSelectionAdapter.selectedForms[0].chat, action[2], false, true, null)
        formActionClickListener.onClick(null)
    }

    private fun onActionButton4Clicked(action: ArrayList<Action>, view: View) {
        if (formSelectionAdapter.selectedForms.size == 0) return
        val formActionClickListener = FormActionClickListener(context, formSelectionAdapter.selectedForms[0].chat
                .formAnswerSummaryObject, buildFormAnswerIdentifiers(), formSelectionAdapter.selectedForms[0].chat, action[3], false, true, null)
        formActionClickListener.onClick(null)
    }

    /**
     * Third filter: the answer's action-buttons value must equal actionValue from the arguments.
     */
    private fun createActionButtonsQuery(): SearchQuery {
        val actionValueQuery = SearchQuery()
        actionValueQuery.key = SearchQuery.ACTION_BUTTONS_VALUE
        actionValueQuery.type = SearchQuery.FORM_ANSWER
        actionValueQuery.operator = SearchQuery.EQUALS
        actionValueQuery.value = actionValue
        return actionValueQuery
    }

    private fun onActionButton5Clicked(action: ArrayList<Action>, view: View) {
        if (formSelectionAdapter.selectedForms.size == 0) return
        val formActionClickListener = FormActionClickListener(context, formSelectionAdapter.selectedForms[0].chat
                .formAnswerSummaryObject, buildFormAnswerIdentifiers(), formSelectionAdapter.selectedForms[0].chat, action[4], false, true, null)
        formActionClickListener.onClick(null)
    }

    /**
     * The order here is group, form, action value. All three become AND-ed children of the
     * compound query.
     */
    private fun createSearchQueries(): ArrayList<SearchQuery> {
        val searchQueries = ArrayList<SearchQuery>()
        searchQueries.add(createGroupIdQuery())
        searchQueries.add(createFormIdQuery())
        searchQueries.add(createActionButtonsQuery())
        return searchQueries
    }

    private fun onActionButton6Clicked(action: ArrayList<Action>, view: View) {
        if (formSelectionAdapter.selectedForms.size == 0) return
        val formActionClickListener = FormActionClickListener(context, formSelectionAdapter.selectedForms[0].chat
                .formAnswerSummaryObject, buildFormAnswerIdentifiers(), formSelectionAdapter.selectedForms[0].chat, action[5], false, true, null)
        formActionClickListener.onClick(null)

    }

    /**
     * Produces one identifier per selected card, in the adapter's selection order, with answer,
     * form and group ids as strings. The ids come from each card's own answer, not from this
     * fragment's groupId and formId fields.
     */
    private fun buildFormAnswerIdentifiers(): ArrayList<FormAnswerIdentifier> {
        formAnswerIdentifiers.clear()
        for (bulkActionListItem in formSelectionAdapter.selectedForms) {
            val answerId = bulkActionListItem.chat.modelFormAnswer.answerId.toString()
            val formId = bulkActionListItem.chat.modelFormAnswer.formId.toString()
            val groupId = bulkActionListItem.chat.modelFormAnswer.groupId.toString()
            val formAnswerIdentifier = FormAnswerIdentifier(answerId, formId, groupId)
            formAnswerIdentifiers.add(formAnswerIdentifier)
        }
        return formAnswerIdentifiers
    }

    private fun onActionButton7Clicked(action: ArrayList<Action>, view: View) {
        if (formSelectionAdapter.selectedForms.size == 0) return
        val formActionClickListener = FormActionClickListener(context, formSelectionAdapter.selectedForms[0].chat
                .formAnswerSummaryObject, buildFormAnswerIdentifiers(), formSelectionAdapter.selectedForms[0].chat, action[6], false, true, null)
        formActionClickListener.onClick(null)

    }

    /**
     * Called when loading ends: the toolbar is revealed and the loader is hidden.
     */
    override fun hideProgress() {
        toolbar.visibility = View.VISIBLE
        loaderLayout.visibility = View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_form_card_selection, container, false)
        toolbar = view.findViewById(R.id.toolbar_container)
        titleText = view.findViewById(R.id.txtToolbarTitle)
        backButton = view.findViewById(R.id.back_btn)
        selectAllOption = view.findViewById(R.id.txtSelectAllOption)
        selectionCount = view.findViewById(R.id.txtSelectCount)
        multipleSelectOption = view.findViewById(R.id.multiSelectOption)
        formRecyclerView = view.findViewById(R.id.form_recycler_view)
        indicator = view.findViewById(R.id.indicator)
        loaderLayout = view.findViewById(R.id.loader_layout)
        actionButtonHorizontalView = view.findViewById(R.id.action_button_horizontal_view)
        flexboxLayoutFormActionButtons = view.findViewById(R.id.flex_layout_form_action_buttons)
        actionButton1 = view.findViewById(R.id.action_button_1)
        actionButton2 = view.findViewById(R.id.action_button_2)
        actionButton3 = view.findViewById(R.id.action_button_3)
        actionButton4 = view.findViewById(R.id.action_button_4)
        actionButton5 = view.findViewById(R.id.action_button_5)
        actionButton6 = view.findViewById(R.id.action_button_6)
        actionButton7 = view.findViewById(R.id.action_button_7)

        // The adapter starts with the still-empty formCards list and gets real data later through
        // showItems.
        formSelectionAdapter = FormSelectionAdapter()
        formSelectionAdapter.setFormsData(activityContext(context), formCards, false, this)
        layoutManger = LinearLayoutManager(activityContext(context))
        formRecyclerView.layoutManager = layoutManger
        formRecyclerView.adapter = formSelectionAdapter
        // This order is required: the arguments must be loaded before the query is built, and the
        // query must be stored on the presenter before loadCards asks for the first page.
        loadArguments(arguments)
        loadFormCards()
        formCardSelectPresenter.loadCards()
        setupClickListeners()


        // On each scroll-state change, another page is requested when findLastVisiblePosition() is
        // the last item in the list.
        formRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // For example, with 20 items and position 19 last visible, 20 == 19 + 1, so
                // another page is requested. With an empty list, findLastVisibleItemPosition gives
                // -1 and 0 == 0, so a request is also made.
                if (recyclerView.layoutManager != null && layoutManger.itemCount == findLastVisiblePosition() + 1) {
                    formCardSelectPresenter.loadCards()
                }
            }
        })
        return view
    }


    /**
     * Overwrites the count text with the given count followed by " Selected".
     */
    override fun setTitle(count: String) {
        selectionCount.text = "$count Selected"
    }

    /**
     * formCards is replaced when liveLoading is set, or when it is still empty and a non-null
     * batch arrives. For example, after a first page of 10 cards, a later non-live page leaves
     * formCards at that first page while the adapter is given the new items. A non-empty batch
     * refreshes the buttons and adapter; a null or empty one shows the empty state. In every case
     * the loader is hidden and the toolbar is shown.
     */
    override fun showItems(items: ArrayList<*>?, liveLoading: Boolean) {
        if (liveLoading || (formCards.isEmpty() && items != null)) {
            setFormCards(items as ArrayList<FormCardPojo>)
        }
        if (items != null && items.size > 0) {
            updateActionButtons()
            formSelectionAdapter.setFormsData(activityContext(context), items as ArrayList<FormCardPojo>, false, this)
        } else {
            showEmptyState()
        }
        loaderLayout.visibility = View.GONE
        toolbar.visibility = View.VISIBLE
    }

    /**
     * Returns -1 when no item is visible, which the scroll check above relies on.
     */
    private fun findLastVisiblePosition(): Int {
        return layoutManger.findLastVisibleItemPosition()
    }

    /**
     * Stores the given list itself as formCards; the list is not copied.
     */
    fun setFormCards(filterList: ArrayList<FormCardPojo>) {
        formCards = filterList
    }


    /**
     * Shows the empty view with a message, an image and a subtext on the EmptyRecyclerView.
     */
    fun showEmptyState() {
        getRecyclerView().showEmptyViewWithSubtext(R.string.looks_like_there_is_no_form_take_bulk_action,
                R.drawable.ic_empty_chat_image,
                R.string.start_communicating_now)
    }

    /**
     * Any error, including null, is shown the same way as an empty result, and the exception is
     * not used.
     */
    override fun showError(err: java.lang.Exception?) {
        showEmptyState()
    }

    fun getRecyclerView(): EmptyRecyclerView {
        return formRecyclerView
    }

    /**
     * Hands the runnable to ApplicationFile so that it runs on the main thread.
     */
    override fun postRunnable(runnable: Runnable) {
        ApplicationFile.getInstance().runOnMainThread(runnable)
    }

}
