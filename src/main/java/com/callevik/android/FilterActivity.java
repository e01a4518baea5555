/*
 * Lets the user pick one form of a group, build a list of field filters for it, and hand that list
 * back to the calling screen as an activity result. onCreate reads the incoming extras, loads the
 * group's visible forms and gives searchItems to a SearchFilterAdapter, so the adapter and this
 * class work on the same list object and every change here shows after notifyDataSetChanged.
 * Choosing a form goes through FormPickerClickListener and FormItemSelectListener, which set
 * selectedForm and reset the list. showFieldSelector adds the chosen fields back into the list
 * through a multi-select dialog. The apply button returns the list under result code 222.
 */
package com.callevik.android;

import com.callevik.android.ui.search.SearchQuery;
import navigation.AppContainer;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.dialogs.SpinnerDialogFragment;
import com.callevik.android.di.component.activity.ActivityComponent;
import com.callevik.android.helpers.ToastUtils;
import ui.contract.ListCallback;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.SearchOperationPojo;
import com.callevik.android.utils.validation.ValidationUtils;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Also serves as the SearchFilterListener that the adapter is given, so removals, field picking
 * and search changes from the rows come back to the overrides below.
 */
public class FilterActivity extends BaseActivity implements SearchFilterListener {
    @BindView(R.id.clear_all_filter_button)
    Button allClearFilter;
    @BindView(R.id.applyFilterButton)
    Button applyFilterButton;
    @BindView(R.id.selected_fields)
    Button selectedFieldsButton;

    @BindView(R.id.text_view_select)
    TextView selectFormTextView;
    @BindView(R.id.close_button)
    Button closeButton;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Null until a form is chosen, either by a name match in onCreate or from the picker; the
     * apply and selected-fields handlers check it before use.
     */
    ModelForm selectedForm = null;
    SearchFilterAdapter adapter = null;

    /**
     * After clearFilters or a field selection the list holds one add-fields entry from
     * SearchOperationPojo, which is why the counts shown subtract one.
     */
    ArrayList<SearchOperationPojo> searchItems = new ArrayList<>();
    ArrayList<UUID> selectedFieldIds = new ArrayList<>();
    /**
     * Parsed from the groupId extra; it decides which forms loadForms returns.
     */
    UUID groupId;
    /**
     * Set only when the caller passed both a form name and a non-empty search list, so that an
     * earlier filter can be restored.
     */
    String formName;

    @Override
    protected void injectDependencies(ActivityComponent appcomponent) {
        appcomponent.inject(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        androidx.appcompat.app.ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        // readExtras must run before loadForms because it sets the groupId that the form query
        // needs; getExtras returns null when the intent has no extras, and readExtras then fails
        // on its first lookup.
        final Bundle bundle = getIntent().getExtras();
        readExtras(bundle);

        final  ArrayList<ModelForm> forms = loadForms(groupId);
        final ArrayList<String> formNames = getFormNames(forms);

        // All three buttons start hidden; updateSelectedFieldsButton and a restored form name
        // reveal them as needed.
        allClearFilter.setVisibility(View.GONE);
        applyFilterButton.setVisibility(View.GONE);
        selectedFieldsButton.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is handed the same searchItems list that the rest of this class changes.
        adapter = new SearchFilterAdapter(this, searchItems, this);
        recyclerView.setAdapter(adapter);
        // A restored list shows the recycler and the selected-fields count; for example three
        // restored entries display "Selected fields (2)".
        if(ValidationUtils.isNotEmpty(searchItems)){
            recyclerView.setVisibility(View.VISIBLE);
            updateSelectedFieldsButton(searchItems.size() - 1);
        }
        else{
            recyclerView.setVisibility(View.GONE);
        }

        // When restoring, the form is found by exact name among the loaded forms and the first
        // match wins; if none matches, selectedForm stays null while the name is still shown and
        // apply is visible.
        if(ValidationUtils.hasText(formName)){
            selectFormTextView.setText(formName);
            applyFilterButton.setVisibility(View.VISIBLE);
            for(ModelForm form : forms){
                if(form.getName().equals(formName)){
                    selectedForm = form;
                    if(adapter != null) {
                        adapter.setSelectedForm(selectedForm);
                    }
                    break;
                }
            }
        }

        // formNames and forms are parallel lists, so the index picked in the dialog addresses
        // both.
        selectFormTextView.setOnClickListener(new FormPickerClickListener(this, formNames, forms));

        allClearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFilters();

            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        applyFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The result carries the whole list including any add-fields entry, removeFilter
                // as false, and the form id as a string only when a form is selected.
                Intent intent = new Intent();
                intent.putExtra("Search",searchItems);
                intent.putExtra("removeFilter", false);
                if(ValidationUtils.isNotNull(selectedForm)) {
                    intent.putExtra("formId", selectedForm.getFormId().toString());
                }
                setResult(222, intent);
                finish();
            }
        });

        selectedFieldsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field picker needs the form's statuses, priorities and fields, so without a
                // form only a toast is shown.
                if(ValidationUtils.isNotNull(selectedForm)) {
                    showFieldSelector(selectedForm);
                }else
                    ToastUtils.showToast("Please select a form first");
            }
        });
    }

    /**
     * Resets the list to a single add-fields entry, so the recycler still offers a way to add
     * fields; with size 1 the count and clear buttons are hidden.
     */
    void clearFilters(){

        searchItems.clear();

        SearchOperationPojo searchItem = SearchOperationPojo.getAddFieldsButtonForFormFilterScreen();
        searchItems.add(searchItem);

        if(adapter != null)
            adapter.notifyDataSetChanged();

        updateSelectedFieldsButton(0);

    }
    /**
     * Enabling also swaps in the green rounded background, so the button looks active.
     */
    private void enableButton(Button button) {
        button.setEnabled(true);
        button.setBackground(getDrawable(R.drawable.rounded_green_button_border));
    }

    /**
     * Restores the list and form name only when both are present: a form name with an empty list
     * leaves both unset. A missing or malformed groupId makes UUID.fromString throw, which ends
     * onCreate.
     */
    private void readExtras(Bundle bundle){
        String groupIdString =  bundle.getString("groupId");
        ArrayList<SearchOperationPojo> searchItems = (ArrayList<SearchOperationPojo>) bundle.get("Search");
        String formName = bundle.getString("form");

        if(ValidationUtils.hasText(formName)){

            if(ValidationUtils.isNotEmpty(searchItems)) {
                this.searchItems.clear();
                this.searchItems.addAll(searchItems);

                this.formName = formName;
            }

        }
        groupId = UUID.fromString(groupIdString);
    }

    /**
     * Builds the pre-checked options for the field dialog: for each saved filter in order, every
     * display field with the same key gets the saved value written into it and is added. Statuses
     * and Priorities filters copy their list values instead of the search value. The display
     * objects are changed in place, and fields with no saved filter are left out.
     */
    public static ArrayList<FirstFieldObject> mergeFieldValues(ArrayList<SearchOperationPojo> itemsAlreadySelected, ArrayList<FirstFieldObject> itemsToDisplay){

        ArrayList<FirstFieldObject> mergedList = new ArrayList<>();

        for(SearchOperationPojo p1 : itemsAlreadySelected){

            for(FirstFieldObject f1 : itemsToDisplay){

                if(f1.getFirstFieldKey().equals(p1.getSearchFieldKey())){
                    if (ValidationUtils.isEqual(p1.getSearchField(), "Statuses"))
                        f1.setFirstFieldValue(p1.getStatuses());
                    else if(ValidationUtils.isEqual(p1.getSearchField(), "Priorities"))
                        f1.setFirstFieldValue(p1.getPriorities());
                    else
                        f1.setFirstFieldValue(p1.getSearchValue());
                    mergedList.add(f1);
                }
            }
        }


        return mergedList;
    }

    private ArrayList<String> getFormNames(ArrayList<ModelForm> forms){

        ArrayList<String> names = new ArrayList<>();

        for(ModelForm form : forms)
            names.add(form.getName());

        return names;
    }

    /**
     * Reads the group's visible forms from the shared form DAO; the cast needs the DAO to return
     * an ArrayList.
     */
    private ArrayList<ModelForm> loadForms(UUID groupId){

        AppContainer obj = AppContainer.getInstance();
        ArrayList<ModelForm> forms = (ArrayList<ModelForm>)obj.getFormDao().listVisibleByGroup(groupId);

        return forms;
    }

    /**
     * Called after fields are added; a non-empty list enables apply, while an empty one leaves its
     * state as it was.
     */
    @Override
    public void onSearchChanged(ArrayList<SearchOperationPojo> updatedFilterArray) {
        if(ValidationUtils.isNotEmpty(updatedFilterArray)) {
            enableButton(applyFilterButton);
        }
    }

    /**
     * Label and visibility come from searchItems.size(): four entries show "Selected fields (3)"
     * and reveal both buttons, while one or zero entries hide them.
     */
    public void updateSelectedFieldsButton(int containsFooter){

        if(searchItems.size() > 1) {
            selectedFieldsButton.setText("Selected fields (" + (searchItems.size() - 1) + ")");
            allClearFilter.setVisibility(View.VISIBLE);
            selectedFieldsButton.setVisibility(View.VISIBLE);
        }else{
            selectedFieldsButton.setText("Selected fields");
            allClearFilter.setVisibility(View.GONE);
            selectedFieldsButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * position indexes searchItems directly, so the adapter's row positions must match list order;
     * an out-of-range value throws.
     */
    @Override
    public void removeSearchItem(int position) {
        searchItems.remove(position);
        adapter.notifyDataSetChanged();
        updateSelectedFieldsButton(searchItems.size());
    }

    @Override
    public void showFieldSelector(ModelForm selectedForm) {

        ArrayList<FirstFieldObject> optionsToShow = new ArrayList<>();

        if(ValidationUtils.isNotEmpty(this.selectedForm.getStatuses())){
            FirstFieldObject newObj = new FirstFieldObject();
            newObj.setFirstFieldName("Statuses");
            newObj.setFirstFieldKey("status");
            newObj.setFirstFieldDescription("string_list");
            newObj.setFieldDataType("array");
            newObj.setEnumList(this.selectedForm.getStatuses());
            newObj.source = SearchQuery.FORM_ANSWER;
            optionsToShow.add(newObj);
        }

        if(ValidationUtils.isNotEmpty(this.selectedForm.getPriorities())){
            FirstFieldObject newObj = new FirstFieldObject();
            newObj.setFirstFieldName("Priorities");
            newObj.setFirstFieldKey("priority");
            newObj.setFirstFieldDescription("string_list");
            newObj.setFieldDataType("array");
            newObj.setEnumList(this.selectedForm.getPriorities());
            newObj.source = SearchQuery.FORM_ANSWER;
            optionsToShow.add(newObj);
        }

        FirstFieldObject newObj = new FirstFieldObject();
        newObj.setFirstFieldName("Submitted by");
        newObj.setFirstFieldKey("createdBy");
        newObj.setFirstFieldDescription("group_member");
        newObj.setFieldDataType("array");
        newObj.source = SearchQuery.FORM_ANSWER;

        ArrayList<ModelGroupMember> groupMembers = (ArrayList<ModelGroupMember>)(AppContainer.getInstance().getGroupMemberDao().getGroupMembers(selectedForm.getGroupId()));
        optionsToShow.add(newObj);

        newObj = new FirstFieldObject();
        newObj.setFirstFieldName("Submitted On");
        newObj.setFirstFieldKey("createdOn");
        newObj.source = SearchQuery.FORM_ANSWER;
        newObj.setFirstFieldDescription("timestamp");
        newObj.setFieldDataType("number");
        optionsToShow.add(newObj);

        optionsToShow.addAll(selectedForm.getAllPreviewFieldOptionListForFilter());

        ArrayList<FirstFieldObject> options = optionsToShow;
        ArrayList<FirstFieldObject> checkedOptions = mergeFieldValues(searchItems, optionsToShow);

        // For each picked field the listener builds a search operation from the field's name, key,
        // enum list and value; since later setters replace earlier ones, the final search type is
        // FORM_ANSWER for fields whose source is the form answer and FORM_ANSWER_DICTIONARY
        // otherwise.
        ListCallback listener = selectedItems -> {

            for (int i = 0; i < selectedItems.size(); i++) {
                FirstFieldObject field = (FirstFieldObject)selectedItems.get(i);

                SearchOperationPojo pojo = new SearchOperationPojo();
                pojo.setSearchField(field.getFirstFieldName());
                pojo.setFirstFieldObject(field);
                if (field.getFieldDataType().equals("number")) {
                    pojo.setSearchFieldType("number");
                } else {
                    pojo.setSearchFieldType("textfield");
                }
                if(ValidationUtils.isNotEmpty(field.getEnumList()))
                    pojo.setEnumList((ArrayList<String>)(field.getEnumList()));
                pojo.setSearchFieldKey(field.firstFieldKey);
                pojo.setSearchFieldType(SearchQuery.FORM_ANSWER_DICTIONARY);
                String source = field.source;
                if(source != null && (source.equals(SearchQuery.FORM_ANSWER))){
                    if (field.getFirstFieldKey().equals("statuses"))
                        pojo.setEnumList(selectedForm.getStatuses());
                    if (field.getFirstFieldKey().equals("priorities"))
                        pojo.setEnumList(selectedForm.getPriorities());
                    pojo.setSearchFieldType(SearchQuery.FORM_ANSWER);
                }
                pojo.setSearchValue((String) (field.getFirstFieldValue()));

                // Entries already present, as judged by SearchOperationPojo's equals, are not
                // added again; if an add-fields entry already exists, new fields land after it.
                if(!searchItems.contains(pojo))
                    searchItems.add(pojo);

            }
            SearchOperationPojo searchItem = SearchOperationPojo.getAddFieldsButtonForFormFilterScreen();
            if(!searchItems.contains(searchItem))
                searchItems.add(searchItem);

            updateSelectedFieldsButton(searchItems.size());
            onSearchChanged(searchItems);
            adapter.notifyDataSetChanged();
        };

        // Shows every option with the merged ones pre-checked and passes the user's choice to the
        // listener above.
        SpinnerDialogFragment.showMultiSelect(options, checkedOptions, "Selected Fields to preview", "", false, listener);
    }

}
