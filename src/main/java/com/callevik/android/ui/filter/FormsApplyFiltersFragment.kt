/*
 * Lets the user pick one of a group's forms, choose which of its fields to filter on, and hand the
 * filled-in queries to a host SearchRequestCallbacks. Arguments read in onCreate seed the form id,
 * quick-filter flags and any earlier queries. onCreateView loads the group's forms, fills each
 * restored query with its schema property, creates the adapter and wires the buttons. The field
 * dialog then rebuilds addedFilters, and the apply button sends only the filled-in queries.
 * addedFilters is one list shared with FormFilterAdapter, and selectedForm and
 * modelSchemaPropertyForLevel are set together; setFilterInterface must run before onResume.
 */
package com.callevik.android.ui.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialogs.SpinnerDialogFragment
import app.bridatro.FormOptionHelper
import app.formfields.FormFieldUtils
import app.util.Checks
import app.util3.UiUtils
import butterknife.BindView
import butterknife.ButterKnife
import com.callevik.android.FirstFieldObject
import com.callevik.android.R
import com.callevik.android.models.ModelForm
import com.callevik.android.models.ModelSchemaProperty
import com.callevik.android.ApplicationFile
import com.callevik.android.ui.delete.DeleteChatsListener
import com.callevik.android.ui.delete.DeleteChatsNotifier
import com.callevik.android.ui.search.SearchQuery
import com.callevik.android.ui.search.SearchRequestCallbacks
import java.util.UUID
import javax.inject.Inject

/**
 * Serves as the DeleteChatsListener handed to FormFilterAdapter and as the RunnableDispatchView
 * type that the injected presenter is parameterised with.
 */
class FormsApplyFiltersFragment : HiltFormsApplyFiltersFragment(), DeleteChatsListener,
    RunnableDispatchView {
    @BindView(R.id.apply_filter_btn)
    lateinit var applyFilterButton: Button

    @BindView(R.id.selected_fields_btn)
    lateinit var selectedFieldsButton: Button

    @BindView(R.id.select_form_textView)
    lateinit var selectFormTextView: TextView

    @BindView(R.id.recycler_view)
    lateinit var recyclerView: RecyclerView

    @BindView(R.id.bottom_layout)
    lateinit var bottomButtonsLayout: ConstraintLayout

    private var filterAdapter: FormFilterAdapter? = null
    /**
     * Never reassigned, only changed in place with clear, addAll, add and removeAt, because the
     * same list object is passed to FormFilterAdapter; a new list would leave the adapter showing
     * stale rows.
     */
    private var addedFilters: ArrayList<SearchQuery> = ArrayList()
    /**
     * When true the apply button reads "Next", the toolbar reads "Edit filter", and the button
     * calls onSearchRequested instead of onFullSearchRequested.
     */
    private var isQuickFilterUpdatable = false
    /**
     * Read from the arguments and passed unchanged to onFullSearchRequested.
     */
    private var showSaveOrUpdateFilterButton = false
    private var quickFilterId: UUID? = null
    private var groupId: UUID? = null
    /**
     * Set from the arguments and again by selectForm; when present at view creation it drives the
     * pre-selected form branch.
     */
    private var formId: UUID? = null
    private var quickFilterType: String? = ""
    private var selectedForm: ModelForm? = null
    /**
     * Only assigned when a form is selected. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var modelSchemaPropertyForLevel: ModelSchemaProperty
    /**
     * Assigned only through setFilterInterface; onResume reads it, so reading it before that call
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var filterInterface: SearchRequestCallbacks

    @Inject
    lateinit var formsFilterPresenter: FormsFilterPresenter<RunnableDispatchView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Checks.isNotNull(arguments)) {
            // Earlier queries replace the empty default only when the list has items, so an empty
            // serialized list keeps addedFilters untouched.
            if (Checks.isNotNull(arguments?.getSerializable("searchQueries"))) {
                val queryList: ArrayList<SearchQuery> =
                    arguments?.getSerializable("searchQueries") as ArrayList<SearchQuery>
                if (Checks.hasItems(queryList)) {
                    addedFilters.clear()
                    addedFilters.addAll(queryList)
                }
            }
            groupId = arguments?.getSerializable("groupId") as UUID?
            formId = arguments?.getSerializable("formId") as UUID?
            quickFilterId = arguments?.getSerializable("quickFilterId") as UUID?
            quickFilterType = arguments?.getString("quickFilterType")
            // The Bundle getBoolean call falls back to false when the key is absent.
            isQuickFilterUpdatable =
                arguments?.getBoolean("isQuickFilterUpdatable", false) as Boolean
            showSaveOrUpdateFilterButton =
                arguments?.getBoolean("showSaveOrUpdateFilterButton", false) as Boolean
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_apply_filters_forms, container, false)
        // Binding must come before any bound view is touched, starting with
        // updateSelectedFieldsButton on the next line.
        ButterKnife.bind(this, view)
        // This makes selectedFieldsButton visible, so the GONE check in the no-form branch below
        // finds it visible and leaves the bottom layout shown.
        updateSelectedFieldsButton()
        val list:
                ArrayList<ModelForm?> = FormFieldUtils.getGroupMemberForms(
            vhComponent,
            groupId, preferences.loggedInUserId
        )
        // The names are built in the same order as list, so a position chosen in the picker dialog
        // indexes both lists.
        val formNames: ArrayList<String?> = getFormNames(list)

        // A form id from the arguments shows that form's name and the apply button at once, and
        // picks the matching entry from the group list as selectedForm.
        if (Checks.isNotNull(formId)) {
            val form =
                vhComponent.getFormDao().findForm(formId)
            selectFormTextView.text = form.name
            applyFilterButton.visibility = View.VISIBLE
            if (isQuickFilterUpdatable) {
                applyFilterButton.setText(R.string.next)
            } else {
                applyFilterButton.setText(R.string.apply_filter)
            }
            bottomButtonsLayout.visibility = View.VISIBLE
            for (modelForm in list) {
                if (modelForm!!.formId == formId) {
                    selectedForm = modelForm
                    filterAdapter?.setModelForm(selectedForm)
                    break
                }
            }

        } else {
            applyFilterButton.visibility = View.GONE
            if (selectedFieldsButton.visibility == View.GONE) {
                bottomButtonsLayout.visibility = View.GONE
            }
        }
        // A group with exactly one form gets it selected by default, even without a form id.
        if (selectedForm == null && list.size == 1) {
            selectedForm = list[0]
        }
        if (Checks.isNotNull(selectedForm)) {
            // Converts the form's raw schema into a ModelSchemaProperty tree; later key lookups
            // and master checks all read from this tree.
            modelSchemaPropertyForLevel = ApplicationFile.getInstance().objectMapper.convertValue(
                selectedForm!!.schema, ModelSchemaProperty::class.java
            )
        }

        // Restored queries can only be linked to properties once a schema has been parsed, so
        // nothing is resolved when no form is selected.
        if (Checks.hasItems(addedFilters) && ::modelSchemaPropertyForLevel.isInitialized) {
            for (query in addedFilters) {
                // Each restored query with a key gets its property and a master id: the property's
                // own masterId if present, otherwise the schema root's masterId.
                if (Checks.isNotEmpty(query.key)) {
                    val property: ModelSchemaProperty =
                        FormFieldUtils.findPropertyByKeyInForm(
                            query.key,
                            modelSchemaPropertyForLevel,
                            selectedForm
                        )
                    property.masterApplied =
                        isMasterApplied(property, modelSchemaPropertyForLevel)
                    query.modelSchemaProperty = property
                    if (Checks.isNotNull(property.masterId)) {
                        query.masterId = property.masterId
                    } else {
                        query.masterId = modelSchemaPropertyForLevel.masterId
                    }
                }
            }
        }


        selectFormTextView.visibility = View.VISIBLE

        recyclerView.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL, false
        )

        // The adapter gets the same addedFilters object, so later in-place changes need only
        // notifyDataSetChanged to show.
        filterAdapter = FormFilterAdapter(requireActivity(), addedFilters, groupId, this)
        recyclerView.adapter = filterAdapter

        if (Checks.hasItems(addedFilters)) {
            recyclerView.visibility = View.VISIBLE
        } else {
            recyclerView.visibility = View.GONE
        }
        if (Checks.isNotNull(selectedForm)) {
            selectedFieldsButton.visibility = View.VISIBLE
            bottomButtonsLayout.visibility = View.VISIBLE
        } else {
            selectedFieldsButton.visibility = View.GONE
            if (applyFilterButton.visibility == View.GONE) {
                bottomButtonsLayout.visibility = View.GONE
            }
        }
        // Passing false keeps the queries restored from the arguments; a value of true would clear
        // them through resetAddedFilters.
        if (Checks.hasItems(list) && list.size == 1) {
            selectForm(list, formNames, 0, false)
        }
        setButtonListeners(list, formNames)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Each time the fragment resumes, the host is told to clear its empty and loading states
        // and to show a title that depends on isQuickFilterUpdatable.
        filterInterface.setEmptyState(false)
        val toolbarTitle =
            if (isQuickFilterUpdatable) getString(R.string.edit_filter) else getString(R.string.apply_filter)
        filterInterface.onFilterChanged(toolbarTitle, "", false, false)
        filterInterface.setLoadingState(false, false)
    }

    /**
     * Forwards the row's request to the presenter, which loads the option values for that field
     * together with the current filters.
     */
    override fun onPropertyFiltered(
        modelSchemaProperty: ModelSchemaProperty?,
        formId: UUID?, query: SearchQuery?,
        addedFilters: ArrayList<SearchQuery?>?, listener:
        DeleteChatsListener?,
    ) {
        formsFilterPresenter.loadFieldOptions(
            context, modelSchemaProperty, formId, query, addedFilters,
            listener
        )
    }

    /**
     * For example, with three entries in addedFilters the label reads "Selected fields (3)". The
     * button and the bottom bar are always shown, whatever the count.
     */
    fun updateSelectedFieldsButton() {
        selectedFieldsButton.text = "Selected fields (${addedFilters.size})"
        selectedFieldsButton.visibility = View.VISIBLE
        bottomButtonsLayout.visibility = View.VISIBLE
    }

    fun setFilterInterface(filterInterface: SearchRequestCallbacks) {
        this.filterInterface = filterInterface
    }

    private fun setButtonListeners(
        formFilteringList: ArrayList<ModelForm?>,
        formNames: ArrayList<String?>,
    ) {
        // The picker lists formNames; its selection position indexes formFilteringList, which is
        // kept in the same order.
        selectFormTextView.setOnClickListener(OnClickListener { v: View? ->
            SpinnerDialogFragment.showListWithSelection(
                formNames,
                "No tag",
                null,
                false,
                { _, _, position, _, _, _ ->
                    if (selectedForm != null && selectedForm!!.formId == formFilteringList[position]!!.formId) {
                        // Choosing the form that is already selected does nothing, so its filters
                        // are not wiped by selectForm.
                        return@showListWithSelection
                    }
                    selectForm(formFilteringList, formNames, position, true)
                },
                true
            )
        })

        selectedFieldsButton.setOnClickListener(OnClickListener { view: View? ->
            if (Checks.isNotNull(selectedForm)) {
                showFieldSelectionDialog(selectedForm)
            } else {
                UiUtils.showLongToast("Please select a form first")
            }
        })

        // Relies on selectedForm being set, because selectedForm!! is dereferenced in both
        // branches.
        applyFilterButton.setOnClickListener(OnClickListener { v: View? ->
            var form: ModelForm? = null
            // The form is fetched again from the DAO only for its display name; if no row is
            // found, the generic submissions string is sent.
            if (Checks.isNotNull(selectedForm) && Checks.isNotNull(selectedForm?.formId)) {
                form = vhComponent.getFormDao().findForm(
                    UUID.fromString(selectedForm!!.formId.toString())
                )
            }
            // Both callbacks receive nonEmptyQueries rather than addedFilters, so rows left
            // unfilled are never sent.
            if (isQuickFilterUpdatable) {
                filterInterface.onSearchRequested(
                    selectedForm!!.formId, quickFilterId,
                    "FORMS", nonEmptyQueries
                )
            } else {
                val submissionName =
                    if (Checks.isNotNull(form)) form!!.name else getString(R.string.submissions)
                filterInterface.onFullSearchRequested(
                    selectedForm!!.formId, submissionName,
                    "", quickFilterId, "FORMS", nonEmptyQueries, isQuickFilterUpdatable,
                    showSaveOrUpdateFilterButton, false
                )
            }
        })
    }

    /**
     * Works out the key of the field whose answer limits this field's options and stores it on the
     * query. When that key is non-empty, it also looks up that field's localised title in the
     * current schema.
     */
    private fun setParentFieldInfo(query: SearchQuery, property: ModelSchemaProperty?) {
        val parentFieldKey = FormOptionHelper.getParentFieldKey(
            property,
            FormOptionHelper.getOptionFilterPredicate(property)
        )
        query.parentFieldKey = parentFieldKey
        if (Checks.isNotEmpty(parentFieldKey)) {
            val parentField = FormFieldUtils.findPropertyByKeyInForm(
                parentFieldKey, modelSchemaPropertyForLevel, selectedForm
            )
            query.parentFieldName = parentField.localisedTitle
        }
    }

    /**
     * Empties the shared list in place, refreshes the adapter, and resets the count label to zero.
     */
    private fun resetAddedFilters() {
        addedFilters.clear()
        filterAdapter?.notifyDataSetChanged()
        updateSelectedFieldsButton()
    }

    /**
     * Keeps only the queries that carry a usable value. Fields of type group_member, string_list
     * or array need stringValues. RANGE queries need both from and to, or a period. Any other
     * query needs a non-empty value. For example, a RANGE query with only from set and no period
     * is dropped.
     */
    private val nonEmptyQueries: ArrayList<SearchQuery>
        get() {
            val list: ArrayList<SearchQuery> = ArrayList()
            if (Checks.hasItems(addedFilters)) {
                for (query in addedFilters) {
                    if (query.modelSchemaProperty != null && query.modelSchemaProperty.description == "group_member") {
                        if (Checks.hasItems(query.stringValues)) {
                            list.add(query)
                        }
                    } else if (query.modelSchemaProperty != null && query.modelSchemaProperty.description == "string_list") {
                        if (Checks.hasItems(query.stringValues)) {
                            list.add(query)
                        }
                    } else if (query.modelSchemaProperty != null && query.modelSchemaProperty.type == "array") {
                        if (Checks.hasItems(query.stringValues)) {
                            list.add(query)
                        }
                    } else if (query.operator != null && query.operator == SearchQuery.RANGE) {
                        if (Checks.isNotEmpty(query.from) && Checks.isNotEmpty(query.to)) {
                            list.add(query)
                        } else if (Checks.isNotEmpty(query.period)) {
                            list.add(query)
                        }
                    } else if (query.value != null && Checks.isNotEmpty(query.value)) {
                        list.add(query)
                    }
                }
            }
            return list
        }

    /**
     * Builds one entry for the field picker. The enum list is stored only when it has items. The
     * source is always FORM_ANSWER, which later makes the query type FORM_ANSWER.
     */
    private fun createFirstFieldObject(
        firstFieldName: String, firstFieldKey: String, firstFieldDescription: String,
        fieldDataType: String, enumList: List<String?>?,
    ): FirstFieldObject {
        val firstFieldObject = FirstFieldObject()
        firstFieldObject.firstFieldName = firstFieldName
        firstFieldObject.firstFieldKey = firstFieldKey
        firstFieldObject.firstFieldDescription = firstFieldDescription
        firstFieldObject.fieldDataType = fieldDataType
        if (Checks.hasItems(enumList)) {
            firstFieldObject.enumList = enumList
        }
        firstFieldObject.source = SearchQuery.FORM_ANSWER
        return firstFieldObject
    }

    /**
     * Finds the picker entries whose key matches a current query and fills in their value: the
     * property's enumList for status and priority keys, the query's value for any other key. The
     * returned list is what the multi-select dialog shows as already ticked. An entry matched by
     * two queries is added twice.
     */
    private fun matchQueriesToFields(
        addedFilters: ArrayList<SearchQuery>,
        firstFieldObjects: ArrayList<FirstFieldObject>,
    ): ArrayList<FirstFieldObject> {
        val updatedFirstFieldObjects = ArrayList<FirstFieldObject>()
        for (query in addedFilters) {
            for (firstFieldObject in firstFieldObjects) {
                if (firstFieldObject.firstFieldKey == query.key) {
                    if (Checks.isNotEmpty(query.key) && Checks.stringsEqualIgnoreCase(
                            query.key as String?,
                            "status"
                        )
                    ) {
                        firstFieldObject.firstFieldValue = query.modelSchemaProperty.enumList
                    } else if (Checks.isNotNull(query.key) && Checks.stringsEqualIgnoreCase(
                            query.key as String?,
                            "priority"
                        )
                    ) {
                        // Handle priority similarly
                        firstFieldObject.firstFieldValue = query.modelSchemaProperty.enumList
                    } else {
                        firstFieldObject.firstFieldValue = query.value
                    }
                    updatedFirstFieldObjects.add(firstFieldObject)
                }
            }
        }
        return updatedFirstFieldObjects
    }

    private fun getFormNames(formFilteringList: ArrayList<ModelForm?>): ArrayList<String?> {
        val allGroupNames: ArrayList<String?> = ArrayList()
        for (modelForm in formFilteringList) {
            allGroupNames.add(modelForm!!.name)
        }
        return allGroupNames
    }

    /**
     * Calls syncMasterId before checking. Returns true when the property's columnKey is among the
     * schema's searchableKeys; otherwise the result is whether the property has a masterId after
     * that sync.
     */
    private fun isMasterApplied(
        modelSchemaProperty: ModelSchemaProperty,
        schemaForLevel: ModelSchemaProperty,
    ): Boolean {
        FormOptionHelper.syncMasterId(modelSchemaProperty, null)
        // Check if modelSchemaProperty is already applied for filtering
        if (schemaForLevel.searchableKeys != null) {
            for (searchedKey in schemaForLevel.searchableKeys) {
                if (modelSchemaProperty.columnKey != null && searchedKey == modelSchemaProperty.columnKey) {
                    return true
                }
            }
        }
        return Checks.isNotNull(modelSchemaProperty.masterId)
    }

    /**
     * The Boolean parameter shadows the adapter field, so this.filterAdapter is used for the
     * adapter itself. With true, as from the picker dialog, the filters belonging to the old form
     * are cleared.
     */
    private fun selectForm(
        formFilteringList: ArrayList<ModelForm?>, formNames: ArrayList<String?>,
        position: Int, filterAdapter: Boolean,
    ) {
        // selectedForm, formId and the parsed schema are updated together so that later key
        // lookups use the new form.
        selectedForm = formFilteringList[position]
        formId = formFilteringList[position]!!.formId
        if (Checks.isNotNull(selectedForm)) {
            modelSchemaPropertyForLevel =
                ApplicationFile.getInstance().objectMapper.convertValue(
                    selectedForm!!.schema, ModelSchemaProperty::class.java
                )
        }
        selectFormTextView.text = formNames[position]
        selectFormTextView.setTextColor(resources.getColor(R.color.black_text))
        this.filterAdapter?.setModelForm(selectedForm)
        if (Checks.isNotNull(selectedForm)) {
            selectedFieldsButton.visibility = View.VISIBLE
            bottomButtonsLayout.visibility = View.VISIBLE
        } else {
            selectedFieldsButton.visibility = View.GONE
            if (applyFilterButton.visibility == View.GONE) {
                bottomButtonsLayout.visibility = View.GONE
            }
        }

        if (filterAdapter) {
            resetAddedFilters()
        }
        // Whatever branch ran above, the apply button and the bottom bar end up visible after any
        // selection.
        applyFilterButton.visibility = View.VISIBLE
        bottomButtonsLayout.visibility = View.VISIBLE
    }

    /**
     * Removes the filter at that adapter position from the shared list, then refreshes the rows
     * and the count label.
     */
    override fun onIndexSelected(index: Int) {
        addedFilters.removeAt(index)
        filterAdapter!!.notifyDataSetChanged()
        updateSelectedFieldsButton()
    }

    /**
     * Builds the picker from fixed status and priority entries (only when the form has them),
     * submitted-by and submitted-on entries, and then the form's own preview fields. Needs
     * selectedForm to be set, because it is dereferenced without a check.
     */
    fun showFieldSelectionDialog(filter: ModelForm?) {
        val allFieldsPreviewFilterUserSelectable = ArrayList<FirstFieldObject>()
        val currentSelectedAddedFilters = ArrayList<SearchQuery>()
        if (Checks.hasItems(selectedForm!!.statuses)) {
            allFieldsPreviewFilterUserSelectable.add(
                createFirstFieldObject(
                    "Statuses",
                    "status",
                    "string_list",
                    "array", selectedForm!!.statuses
                )
            )
        }
        if (Checks.hasItems(selectedForm!!.priorities)) {
            allFieldsPreviewFilterUserSelectable.add(
                createFirstFieldObject(
                    "Priorities",
                    "priority",
                    "string_list",
                    "array", selectedForm!!.priorities
                )
            )
        }
        allFieldsPreviewFilterUserSelectable.add(
            createFirstFieldObject(
                "Submitted by",
                "createdBy",
                "group_member",
                "array",
                null
            )
        )
        allFieldsPreviewFilterUserSelectable.add(
            createFirstFieldObject(
                "Submitted On",
                "createdOn",
                "timestamp",
                "number",
                null
            )
        )
        filter?.allPreviewFieldOptionListForFilter?.let {
            allFieldsPreviewFilterUserSelectable.addAll(it)
        }
        // Fields that already have a query are shown ticked when the dialog opens.
        val firstFieldObjects: ArrayList<FirstFieldObject> =
            matchQueriesToFields(addedFilters, allFieldsPreviewFilterUserSelectable)
        SpinnerDialogFragment.showMultiSelect(
            allFieldsPreviewFilterUserSelectable,
            firstFieldObjects,
            getString(R.string.select_fields_to_preview),
            "",
            false
        ) { preferencesList ->
            if (Checks.isEmptyList(preferencesList)) {
                addedFilters.clear()
            } else {
                for (i in preferencesList.indices) {
                    val item = preferencesList[i] as FirstFieldObject
                    val firstFieldKey = item.firstFieldKey
                    // Each ticked field becomes a new query, resolved against the current schema
                    // and given the same master id fallback as restored queries.
                    val property: ModelSchemaProperty =
                        FormFieldUtils.findPropertyByKeyInForm(
                            firstFieldKey,
                            modelSchemaPropertyForLevel,
                            selectedForm
                        )
                    property.masterApplied =
                        isMasterApplied(property, modelSchemaPropertyForLevel)
                    val query = SearchQuery()
                    query.modelSchemaProperty = property
                    if (Checks.isNotNull(property.masterId)) {
                        query.masterId = property.masterId
                    } else {
                        query.masterId = modelSchemaPropertyForLevel.masterId
                    }
                    // Parent field details are only looked up for master-backed fields that have
                    // an option filter.
                    if (Checks.isNotNull(property.masterId) && !FormOptionHelper.isOptionFilterAbsent(
                            property
                        )
                    ) {
                        setParentFieldInfo(query, property)
                    }
                    query.formId = filter!!.formId
                    query.key = item.firstFieldKey
                    // The dictionary type is the default; entries built by createFirstFieldObject
                    // carry FORM_ANSWER and so switch to that type.
                    query.type = SearchQuery.FORM_ANSWER_DICTIONARY
                    if (item.source != null && item.source == SearchQuery.FORM_ANSWER) {
                        query.type = SearchQuery.FORM_ANSWER
                    }
                    if (Checks.isNotNull(item.firstFieldValue) && item.firstFieldValue is String) {
                        query.value = item.firstFieldValue as String
                    }
                    if (!addedFilters.contains(query)) {
                        addedFilters.add(query)
                    }
                    // Every existing entry with the ticked key is collected, so a field that stays
                    // ticked keeps its earlier query and its entered value.
                    if (Checks.hasItems(addedFilters)) {
                        for (filter in addedFilters) {
                            if (query.key == filter.key) {
                                currentSelectedAddedFilters.add(filter)
                            }
                        }
                    }
                }
            }
            // Replacing the list with the collected queries drops any field that was unticked in
            // the dialog.
            addedFilters.clear()
            addedFilters.addAll(currentSelectedAddedFilters)
            updateSelectedFieldsButton()
            recyclerView.visibility = View.VISIBLE
            filterAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Presenter callbacks are run on the main thread through the application instance.
     */
    override fun postRunnable(runnable: Runnable?) {
        ApplicationFile.getInstance().runOnMainThread(runnable)
    }

    /**
     * Both listener callbacks pass this fragment and the objects on to DeleteChatsNotifier.
     */
    override fun onDeleteResults(objects: ArrayList<Any>?) {
        DeleteChatsNotifier.notifyDeleteResults(this, objects)
    }

    override fun onQueriesUpdated(objects: ArrayList<SearchQuery>?) {
        DeleteChatsNotifier.notifyQueriesUpdated(this, objects)
    }
}
