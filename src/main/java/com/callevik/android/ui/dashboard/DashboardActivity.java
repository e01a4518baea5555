/*
 * Shows the answers submitted to one form of a group and lets the user choose the form, the shown
 * fields, the statuses and a date range, then search and sort the results. Intent extras give the
 * group and an optional form. A form comes from the local database or else from the API, and its
 * schema fills three parallel lists of field titles, keys and properties that later selections
 * index into. Answers for the date range go into allEntries and are copied into filteredEntries
 * for search and sort. They are shown in a pager with one page per selected status when the form
 * has statuses, otherwise in one list. On stop the form id goes to preferences and its filters to
 * the form record, and on resume they are read back.
 */
package com.callevik.android.ui.dashboard;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.navigation.NavigationView;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.filter.FormsByStatusFragment;

import api.ApiClient;
import api.AuthService;
import api.FormApi;
import api.ItemClickListener;
import api.ResultCallback;
import api.ResultHandler;
import app.util.Checks;
import ui.contract.ListCallback;
import app.databinding.FilterBinding;
import app.dialogs.SpinnerDialogFragment;
import app.bralenix.ChoiceSheet;
import app.util3.AppUtils;
import app.util3.UiUtils;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

/**
 * Registers itself for navigation drawer item picks and for search text changes in the toolbar.
 */
public class DashboardActivity extends InjectableDashboardActivity implements NavigationView.OnNavigationItemSelectedListener, SearchView.OnQueryTextListener {
    FilterBinding binding;
    ActionBarDrawerToggle drawerToggle;
    AuthService authService;
    UUID formId;
    UUID groupId;
    ArrayList<ModelForm> forms;
    ModelForm form;
    ModelGroup group;
    /**
     * Millisecond bounds of the date range sent with the answer request; applyDateFilter resets
     * both to the start of the days written in the date fields.
     */
    Long startTimestamp, endTimestamp;
    ArrayList<String> formNames;
    ArrayList<String> tempNames;
    /**
     * Property keys from the current form's schema "order" entry, in schema order.
     */
    ArrayList<String> fieldOrder;
    /**
     * fieldTitles, fieldKeys and fieldProperties are appended together in loadFieldsFromSchema, so
     * one index names the same field in all three; titles are what the user picks and what
     * selectedFieldNames holds.
     */
    ArrayList<String> fieldTitles;
    ArrayList<String> selectedFieldNames;
    /**
     * Statuses the current form defines; null means the form has none, and that switches the
     * display from the status pager to the single list throughout the class.
     */
    ArrayList<String> statuses;
    ArrayList<String> selectedStatuses;
    ObjectMapper objectMapper2;
    SelectedFieldsAdapter fieldsAdapter,statusesAdapter;
    DashboardFormAnswerAdapter formAdapter;
    /**
     * allEntries holds the last fetched answers in their current sort order; filteredEntries is
     * the list the views show, either a full copy of allEntries or the search matches.
     */
    ArrayList<HashMap> allEntries,filteredEntries;
    FragmentManager fragmentManager;
    FormPagerAdapter pagerAdapter;
    String sortField;
    /**
     * "Up" sorts ascending; any other value, here "Down", sorts descending.
     */
    String sortOrder = "Up";
    String title = "";
    FormApi formService;
    SearchView searchView;
    MenuItem retryMenuItem;
    /**
     * sortableFieldNames, sortableLabels and sortableProperties are parallel lists of titles, keys
     * and properties for the selected fields that can be sorted; fieldLabels and
     * selectedProperties hold the key and property of every selected field, in selectedFieldNames
     * order.
     */
    ArrayList<String> sortableFieldNames, sortableLabels, fieldLabels,fieldKeys;
    ArrayList<ModelSchemaProperty> selectedProperties, fieldProperties, sortableProperties;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_dashboard);
        // The lists start empty here; the methods below clear and append to them without checking
        // for null.
        formNames = new ArrayList<>();
        objectMapper2 = new ObjectMapper();
        tempNames = new ArrayList<>();
        selectedFieldNames = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();
        pagerAdapter = new FormPagerAdapter(fragmentManager);
        allEntries = new ArrayList<>();
        filteredEntries = new ArrayList<>();
        sortableLabels = new ArrayList<>();
        sortableFieldNames = new ArrayList<>();
        selectedStatuses = new ArrayList<>();
        sortableProperties = new ArrayList<>();
        fieldOrder = new ArrayList<>();
        fieldTitles = new ArrayList<>();
        fieldProperties = new ArrayList<>();
        fieldKeys = new ArrayList<>();
        //Setup the drawer
        setupDrawer();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Must run before the forms check and loadFormNames, because it sets groupId, formId and
        // forms.
        readIntentExtras();
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setTitle(title);
        // The form picker button is shown only when the group has at least one visible form.
        if (forms.size() != 0) {
            binding.formFilteringHamburgerMenu.setVisibility(View.VISIBLE);
        } else {
            binding.formFilteringHamburgerMenu.setVisibility(View.GONE);
        }
        loadFormNames();
        binding.statusSpinnerLinearLayout.setVisibility(View.GONE);
        binding.textViewFormName.setVisibility(View.GONE);
        // These adapters receive selectedFieldNames and selectedStatuses; later code changes those
        // lists in place and then calls refreshList.
        fieldsAdapter = new SelectedFieldsAdapter(this, selectedFieldNames, false);
        binding.selectedFieldsRecyclerView.setAdapter(fieldsAdapter);
        binding.selectedFieldsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        statusesAdapter = new SelectedFieldsAdapter(this, selectedStatuses, false);
        binding.selectedStatusesRecyclerView.setAdapter(statusesAdapter);
        binding.selectedStatusesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A form passed in the intent is loaded here only when it differs from the id stored in
        // preferences; when it matches, onResume rebuilds it with its saved filters through
        // restoreSelectedForm.
        if (formId != null && !formId.toString().equals(ApplicationFile.getInstance().getPreferences().getFormId())) {
            reloadForm();
            Log.d("formId","oncreate"+ApplicationFile.getInstance().getPreferences().getFormId());
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.filter_forms_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        retryMenuItem = menu.findItem( R.id.retry);
        // The search action view reports each text change to onQueryTextChange.
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);
        // retryMenuItem has to be assigned above before setupRetryMenu attaches its click handler.
        setupRetryMenu();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("formId","onpause"+ApplicationFile.getInstance().getPreferences().getFormId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume; restoreSelectedForm does work only when a form id is saved and no
        // answers are shown.
        restoreSelectedForm();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Filters are saved on stop so restoreSelectedForm can rebuild them on the next resume or
        // create.
        saveFormFilters();
        Log.d("formId","onstop"+ApplicationFile.getInstance().getPreferences().getFormId());

    }

    /**
     * Writes the current form id to preferences and copies the current filters onto that form's
     * database record. Null timestamps and an empty status selection leave the stored values as
     * they were, while the field selection is written even when empty. A failed write is only
     * printed.
     */
    private void saveFormFilters(){
        if (formId!=null){
            ApplicationFile.getInstance().getPreferences().setFormId(formId.toString());
            // The record is looked up by form and group, so when no local record exists for this
            // pair only the preference is saved.
            ModelForm form = databaseHelper.getFormDao().findByFormAndGroup(formId, groupId);
            if (form!=null){
                if(startTimestamp!= null){
                    form.setStartTimestamp(startTimestamp);
                }
                if (endTimestamp!= null){
                    form.setEndTimestamp(endTimestamp);
                }
                if (selectedFieldNames!=null) {
                    form.setSelectedFieldNamesForDashBoard(selectedFieldNames);
                }
                if (selectedStatuses!=null && selectedStatuses.size() > 0){
                    form.setSelectedStatuses(selectedStatuses);
                }
                try {
                    databaseHelper.getFormDao().getDao().createOrUpdate(form);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

            }
        }

    }
    /**
     * Rebuilds the screen from the form id saved in preferences and that form's stored filters. It
     * does work only while filteredEntries is empty, so a screen that already shows answers is
     * left alone; the retry menu empties that list to force a reload. When the form has no local
     * record it is requested through fetchAndSaveForm, whose handler calls back here after storing
     * it.
     */
    private void restoreSelectedForm(){
        Log.d("formId","onresume"+ApplicationFile.getInstance().getPreferences().getFormId());
        if (!ApplicationFile.getInstance().getPreferences().getFormId().isEmpty() && filteredEntries.size() == 0) {
            formId = UUID.fromString(ApplicationFile.getInstance().getPreferences().getFormId());
            ModelForm form = databaseHelper.getFormDao().findByFormAndGroup(formId, groupId);
            if (form!= null){
                fieldOrder.clear();
                forms.clear();
                allEntries.clear();
                filteredEntries.clear();
                selectedFieldNames.clear();
                fieldTitles.clear();
                fieldKeys.clear();
                fieldProperties.clear();
                selectedStatuses.clear();
                // The field order and the group's form list are read afresh from the database
                // rather than kept from the earlier form.
                fieldOrder = (ArrayList<String>) form.getSchema().get("order");
                forms = (ArrayList<ModelForm>) databaseHelper.getFormDao().listVisibleByGroup(groupId);
                group = databaseHelper.getGroupRepository().findGroup(groupId);
                this.form = form;
                statuses = form.getStatuses();
                // loadFieldsFromSchema fills default fields, statuses and a default date range;
                // the saved selections and dates below then replace those defaults where the
                // record holds them.
                loadFieldsFromSchema(fieldOrder);
                if(form.getSelectedFieldNamesForDashBoard()!= null){
                    selectedFieldNames.clear();
                    selectedFieldNames.addAll(form.getSelectedFieldNamesForDashBoard());
                    // Keys and properties are rebuilt only after the saved field selection is
                    // restored, because buildFilteredFieldLists maps selectedFieldNames through
                    // the lists just loaded.
                    buildFilteredFieldLists();
                    fieldsAdapter.refreshList();
                }
                if(form.getStartTimestamp()!=null){
                    startTimestamp = form.getStartTimestamp();
                    String date = formatDate(startTimestamp);
                    binding.startDate.setText(date);
                }
                if(form.getEndTimestamp() != null){
                    endTimestamp = form.getEndTimestamp();
                    String date = formatDate(endTimestamp);
                    binding.endDate.setText(date);
                }
                if (form.getSelectedStatuses()!=null){
                    selectedStatuses.clear();
                    selectedStatuses.addAll(form.getSelectedStatuses());
                    statusesAdapter.refreshList();
                }
                binding.textViewFormName.setVisibility(View.VISIBLE);
                binding.textViewFormName.setText(form.getLocalisedName());
                // The status row is shown only when the record holds a status selection.
                if(form.getSelectedStatuses() !=null) {
                    binding.statusSpinnerLinearLayout.setVisibility(View.VISIBLE);
                } else { binding.statusSpinnerLinearLayout.setVisibility(View.GONE);}
                sortOrder = "Up";

                // Answers are fetched here only when the saved filters are complete: both dates
                // and a field selection, plus a status selection when the form defines statuses.
                // Otherwise the user applies the filters from the drawer.
                if (form.getStatuses()!= null){
                    if (startTimestamp != null && endTimestamp != null && form.getSelectedStatuses()!=null && form.getSelectedFieldNamesForDashBoard()!=null ){
                        fetchAnswers();
                    }
                }else {
                    if (startTimestamp != null && endTimestamp != null && form.getSelectedFieldNamesForDashBoard()!=null ){
                        fetchAnswers();
                    }
                }
            }else {
                // With no local record, the download handler stores the form and runs this method
                // again, which then finds it.
                fetchAndSaveForm(groupId,formId);
            }
        }
    }

    /**
     * Requests the form from the API; each handler adds at most one Boolean to results. The return
     * value reads results right after the request is enqueued, so it is false unless a handler has
     * already run by then.
     */
    private Boolean fetchAndSaveForm(UUID groupId, UUID formId) {
        FormApi formApi = ApiClient.getInstance().createService(FormApi.class);
        // A final list lets the anonymous handler record an outcome, since a local variable used
        // inside it must be effectively final.
        final ArrayList<Boolean> results = new ArrayList<Boolean>();
        ApiClient.enqueueWithCallback(
                formApi.getForm(groupId, formId),
                R.string.downloading_form_details,
                new ResultHandler() {
                    @Override
                    public void onSuccess(SPResult result) {
                        UiUtils.showLongToast(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.form_not_found));
                        results.add(false);

                    }
                    @Override
                        public void onError(SPResult result) {
                        AppUtils.dismissProgressDialog();
                        // The response body is read as the form itself, stored, and then
                        // restoreSelectedForm runs again to pick it up from the database. A failed
                        // save is printed and leaves results empty.
                        ModelForm form = ApplicationFile.getInstance().getObjectMapper().convertValue(result.getResponse(), ModelForm.class);
                            try {
                                databaseHelper.getFormDao().getDao().createOrUpdate(form);
                                results.add(true);
                                restoreSelectedForm();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                    }
                }
        );
        if (results.size() == 0) {
            return false;
        } else {
            return results.get(0);
        }
    }

    /**
     * Sorts allEntries by each entry's "answer" map at the given key, then copies the result into
     * filteredEntries. That copy drops any search filter that was active. A missing value ranks an
     * entry before one that has a value, in either order, and two missing values compare as equal.
     */
    public void sortEntries(final String key,final String type,final String order){
        if (allEntries.size()>0) {
            Collections.sort(allEntries, new Comparator<HashMap>() {
                public int compare(HashMap one, HashMap other) {
                    String x, y;
                    // Each entry must hold an "answer" map; looking the key up in that map decides
                    // the missing-value cases.
                    if (((HashMap) one.get("answer")).get(key) == null) {
                        return ((HashMap) other.get("answer")).get(key) == null ? 0 : -1;
                    } else if (((HashMap) other.get("answer")).get(key) == null) {
                        return 1;
                    } else {
                        // The type argument is the property description. Only the text "date",
                        // in any letter case, takes this branch; other values compare as plain
                        // text, so "10" sorts before "9".
                        if (type.equalsIgnoreCase("Date")) {
                            // Date values are parsed in "dd MMM yyyy" form with English month
                            // abbreviations. When parsing fails the value stays "", which orders
                            // before any string of digits. The resulting millisecond values are
                            // then compared as text, not as numbers.
                            String first = ((HashMap) one.get("answer")).get(key).toString();
                            x = "";
                            y = "";
                            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                            try {
                                Date date = sdf.parse(first);
                                x = Long.valueOf(date.getTime()).toString();
                                Log.d("", "");

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String second = ((HashMap) other.get("answer")).get(key).toString();
                            SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                            Date date2 = null;
                            try {
                                date2 = sdf.parse(second);
                                y = Long.valueOf(date2.getTime()).toString();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else {
                            x = ((HashMap) one.get("answer")).get(key).toString();
                            y = ((HashMap) other.get("answer")).get(key).toString();
                        }
                        // x and y are compared as strings; "Up" returns their natural order and
                        // any other order value reverses it.
                        if (order.equals("Up")) {
                            if (x.compareTo(y) > 0) {
                                return 1;
                            } else if (x.compareTo(y) < 0) {
                                return -1;
                            } else {
                                return 0;
                            }
                        } else {
                            if (x.compareTo(y) > 0) {
                                return -1;
                            } else if (x.compareTo(y) < 0) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }

                    }
                }
            });
            filteredEntries.clear();
            filteredEntries.addAll(allEntries);
            // The pager is refreshed when the form has statuses, the list adapter otherwise;
            // formAdapter is assigned only in showAnswers for a form without statuses.
            if ( statuses != null){
                binding.filterFormViewPager.getAdapter().notifyDataSetChanged();
            }else {
                formAdapter.refresh();
            }
        }
    }

    /**
     * formNames follows forms index for index, which displayFormNames relies on when it maps a
     * tapped position back to a form. It appends and is called only from onCreate.
     */
    private void loadFormNames() {
        for (int a = 0; a < forms.size(); a++) {
            formNames.add(forms.get(a).getLocalisedName());
        }
    }

    /**
     * Reads both date fields, converts each to the start of its day and, when the start is
     * strictly earlier than the end, rebuilds the field lists, fetches answers and closes the
     * drawer. A missing date or a bad range only shows a toast.
     */
    public void applyDateFilter() throws ParseException {
        if (!binding.startDate.getText().toString().isEmpty()) {
            startTimestamp = parseDate(binding.startDate.getText().toString());
            if (!binding.endDate.getText().toString().isEmpty()) {
                endTimestamp = parseDate(binding.endDate.getText().toString());
                // Both dates parse to midnight, so picking the same day for start and end gives
                // equal values and is rejected here.
                if (startTimestamp >= endTimestamp) {
                    Toast.makeText(DashboardActivity.this, R.string.start_date_is_invalid, Toast.LENGTH_LONG).show();
                } else {
                    // Field lists are rebuilt here because displayFields only updates
                    // selectedFieldNames.
                    buildFilteredFieldLists();
                    fetchAnswers();
                    binding.drawerLayout.closeDrawer(Gravity.LEFT);
                }
            } else {
                Toast.makeText(DashboardActivity.this, R.string.select_end_date, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(DashboardActivity.this, R.string.select_start_date, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onQueryTextChange(final String query) {
        // With no answers loaded the query is ignored.
        if (allEntries.size()>0) {
            if (query.isEmpty()) {
                filteredEntries.clear();
                // An empty query restores the full list: through sortEntries when a sortable field
                // is chosen, since it already copies allEntries in sort order, or by a plain copy
                // otherwise.
                int index = sortableFieldNames.indexOf(sortField);
                if (index != -1) {
                    sortEntries(sortableLabels.get(index), sortableProperties.get(index).getDescription(), sortOrder);
                    if (statuses != null) {
                        binding.filterFormViewPager.getAdapter().notifyDataSetChanged();
                    } else {
                        formAdapter.refresh();
                    }
                } else {
                    filteredEntries.addAll(allEntries);
                    if ( statuses != null){
                        binding.filterFormViewPager.getAdapter().notifyDataSetChanged();
                    }else {
                        formAdapter.refresh();
                    }
                }
            } else {
                // Both branches filter the same way and differ only in which view they refresh.
                if(statuses != null) {
                    // Matching is case-insensitive against the text form of the whole entry map,
                    // so map keys and values that are not shown as columns can also match; for
                    // example the query "OPEN" matches any entry whose text contains "open".
                    String lowerCaseQuery = query.toLowerCase();
                    filteredEntries.clear();
                    for (HashMap entry : allEntries) {
                        if (entry.toString().toLowerCase().contains(lowerCaseQuery)) {
                            filteredEntries.add(entry);
                        }
                    }
                    binding.filterFormViewPager.getAdapter().notifyDataSetChanged();
                }else{
                    filteredEntries.clear();
                    for (HashMap entry: allEntries) {
                        if (entry.toString().toLowerCase().contains(query.toLowerCase())){
                            filteredEntries.add(entry);
                        }
                    }
                    formAdapter.refresh();
                }
            }
        }
        // Returning false leaves the search view's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        // Submitting adds nothing, since filtering already happens on each text change.
        return false;
    }

    /**
     * Builds one page per selected status. Each page receives the status at its position together
     * with the shared entry, field and property lists, so pages reflect those lists when they are
     * recreated.
     */
    class FormPagerAdapter extends FragmentStatePagerAdapter {

        public FormPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // formId and groupId are turned into strings here, so both must be set before the
            // pager shows any page.
            FormsByStatusFragment fragment = new FormsByStatusFragment(formId.toString(), groupId.toString(), filteredEntries, selectedFieldNames, fieldOrder, selectedStatuses.get(position),selectedStatuses,fieldLabels,selectedProperties);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // Forces the pages to be recreated whenever the data changes
            return -2;
        }

        @Override
        public int getCount() {
            return selectedStatuses.size();
        }
    }

    /**
     * The start of the range becomes ten months before now at the current time of day, shown in
     * the start field.
     */
    public void setDefaultStartDate(){
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.add(Calendar.MONTH, -10);
        startTimestamp =  c.getTimeInMillis();
        String date = formatDate(startTimestamp);
        binding.startDate.setText(date);
    }

    /**
     * Formats with the dd/MM/yyyy pattern and the default locale, the same pattern parseDate reads
     * back.
     */
    public String formatDate(Long timestamp){
        Date d = new Date(timestamp);
        SimpleDateFormat sdfDate = new SimpleDateFormat("dd/MM/yyyy");
        String date = sdfDate.format(d);
        return date;
    }

    public void startDatepicker(View view){
        showDatePicker(binding.startDate);

    }
    public void endDatePicker(View view){
        showDatePicker(binding.endDate);
    }

    /**
     * Opens a picker at today's date and writes the choice into the given field in the dd/MM/yyyy
     * pattern parseDate expects. Only the text changes here; the timestamps are updated when
     * applyDateFilter parses the fields.
     */
    public void showDatePicker(final TextView textView){
        final Calendar myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd/MM/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                textView.setText(sdf.format(myCalendar.getTime()));
            }
        };
        new DatePickerDialog(DashboardActivity.this,date,myCalendar.get(Calendar.YEAR),myCalendar.get(Calendar.MONTH),myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * The end of the range becomes the current moment, shown as today's date.
     */
    public void setEndDateToday(){
        endTimestamp = System.currentTimeMillis();
        String date = formatDate(endTimestamp);
        binding.endDate.setText(date);
    }

    /**
     * Returns midnight at the start of that day in the default time zone, and throws
     * ParseException for text not in dd/MM/yyyy form.
     */
    public Long parseDate(String date) throws ParseException {
        SimpleDateFormat dateFor = new SimpleDateFormat("dd/MM/yyyy");
        Date mainDate = dateFor.parse(date);
        return mainDate.getTime();
    }

    /**
     * Shows the form picker, creates the service loadForm uses for downloading, and loads formId.
     * formService has to exist before loadForm runs, since its download path calls it.
     */
    public void reloadForm() {
        if (formId != null) {
            binding.formFilteringHamburgerMenu.setVisibility(View.VISIBLE);
            formService = ApiClient.getInstance().createService(FormApi.class);
            loadForm(formId);
        }

    }

    public void fetchAnswers() {
        // When the end field shows today's date, the end bound widens to the current moment
        // instead of the start of today.
        if(binding.endDate.getText().equals(getTodayDate())) {
            endTimestamp = System.currentTimeMillis();
        }
        authService = ApiClient.getInstance().createService(AuthService.class);
        // Requests the answers for the group and form within the two timestamps; the callback
        // replaces both lists with the response and lets showAnswers pick the view.
        ApiClient.enqueueWithExecutor(authService.getAllFormAnswers(groupId, formId,startTimestamp, endTimestamp), getString(R.string.fetching_forms), new ResultCallback() {
            @Override
            public void execute(SPResult result) {
                allEntries.clear();
                filteredEntries.clear();
                // The response is taken as a list of maps, one per answer entry; sortEntries
                // expects each map to hold an "answer" map.
                ArrayList<HashMap> answers = (ArrayList<HashMap>) result.getResponse();
                allEntries.addAll(answers);
                filteredEntries.addAll(allEntries);
                showAnswers();
            }
        });
    }
    /**
     * Same effect as closing the drawer; it declares ParseException because applyDateFilter does.
     */
    public void doneWithAllTheSelection(View view) throws ParseException {
        applyDateFilter();
    }

    /**
     * For each selected title, finds its index in fieldTitles and takes the key and property at
     * that index. A title missing from fieldTitles gives index -1, and get then throws; duplicate
     * titles map to the first match. New lists are created on each call, and the sortable lists
     * are rebuilt from them.
     */
    public void buildFilteredFieldLists() {
        fieldLabels = new ArrayList<>();
        selectedProperties = new ArrayList<>();
        for (String name: selectedFieldNames) {
            int index = fieldTitles.indexOf(name);
            fieldLabels.add(fieldKeys.get(index));
            selectedProperties.add(fieldProperties.get(index));
        }
        buildSortableFields();
    }

    /**
     * Multi-select dialog over all field titles, preselected with the current choice; the result
     * replaces selectedFieldNames. Keys and sortable fields follow only when applyDateFilter calls
     * buildFilteredFieldLists.
     */
    public void displayFields(View view){
        SpinnerDialogFragment.showMultiSelect(fieldTitles, selectedFieldNames, "Select fields", "", true, new ListCallback() {
            @Override
            public void onItemsLoaded(ArrayList items) {
                // The copy is taken before the clear, so the result stays intact even when the
                // dialog hands back the same list it was given.
                ArrayList<String> picked = new ArrayList<String>(items);
                selectedFieldNames.clear();
                selectedFieldNames.addAll(picked);
                fieldsAdapter.refreshList();
            }
        });
    }

    /**
     * Multi-select dialog over the form's statuses; the result replaces selectedStatuses, whose
     * size sets the pager's page count on its next refresh.
     */
    public void displayStatuses(View view){
        SpinnerDialogFragment.showMultiSelect(statuses, selectedStatuses, "Select Status", "", true, new ListCallback() {
            @Override
            public void onItemsLoaded(ArrayList items) {
                ArrayList<String> picked = new ArrayList<String>(items);
                selectedStatuses.clear();
                selectedStatuses.addAll(picked);
                statusesAdapter.refreshList();
            }
        });
    }

    /**
     * For each key in the given order, reads that property's definition from the schema
     * "properties" map of the current form and converts it to ModelSchemaProperty, so form must be
     * set first. Properties for which Checks.stringsDiffer reports a type other than "array" are
     * appended to the title, key and property lists at one shared index. The lists are appended
     * to, not cleared. Afterwards it sets the default field and status selection and a date range
     * ending now and starting ten months earlier.
     */
    public void loadFieldsFromSchema(final ArrayList<String> names) {
        for (String name : names) {
            ModelSchemaProperty property = objectMapper2.convertValue((((HashMap<String, Object>) form.getSchema().get("properties")).get(name)), ModelSchemaProperty.class);
            if(Checks.stringsDiffer(property.getType(),"array")) {
                fieldTitles.add(property.getLocalisedTitle());
                fieldKeys.add(name);
                fieldProperties.add(property);
            }
        }
        selectDefaultFields();
        setEndDateToday();
        setDefaultStartDate();
    }

    /**
     * Appends up to the first five titles: with three titles all three are selected, with eight
     * only the first five. When the form has statuses, all of them are selected too.
     */
    public void selectDefaultFields(){
        if(fieldTitles.size()<5){
            selectedFieldNames.addAll(fieldTitles);
            fieldsAdapter.refreshList();
        } else {
            ArrayList<String> tempSelectedField = new ArrayList<>();
            for(int i = 0; i < 5; i++) {
                this.selectedFieldNames.add(fieldTitles.get(i));
            }
            fieldsAdapter.refreshList();
        }

        if(statuses!=null){
            selectedStatuses.addAll(statuses);
            statusesAdapter.refreshList();
        }
    }

    @Override
    public String getScreenName() {
        return "DashboardActivity";
    }

    /**
     * Uses the local record when one exists; otherwise the form is downloaded with formService,
     * which reloadForm creates. The error handler reads the response as the form, stores it and
     * applies it.
     */
    public void loadForm(UUID formId) {
        ApplicationFile.getInstance().getPreferences().setFormId("");
        if (ApplicationFile.getInstance().getPreferences().getFormId().isEmpty()) {
            binding.textViewFormName.setVisibility(View.VISIBLE);
            form = databaseHelper.getFormDao().findByFormAndGroup(formId, groupId);
            if (form == null) {
                ApiClient.enqueueWithCallback(
                        formService.getForm(groupId, formId),
                        R.string.downloading_form_details,
                        new ResultHandler() {
                            @Override
                            public void onSuccess(SPResult result) {
                                // Falls back to the first form of the group. When the group has no
                                // forms, the screen is closed.
                                if (forms != null && !forms.isEmpty()) {
                                    form = forms.get(0);
                                    applyForm();
                                } else {
                                    UiUtils.showLongToast(ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.form_not_found));
                                    DashboardActivity.this.finish();
                                }
                            }

                            @Override
                            public void onError(SPResult result) {
                                AppUtils.dismissProgressDialog();
                                DashboardActivity.this.form = ApplicationFile.getInstance().getObjectMapper().convertValue(result.getResponse(), ModelForm.class);
                                try {
                                    databaseHelper.getFormDao().getDao().createOrUpdate(DashboardActivity.this.form);
                                    applyForm();
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                );
            } else {
                applyForm();
            }
        }
    }

    /**
     * Resets the sort controls, sets the title and status row for the current form, loads its
     * fields from the schema, builds the field and sort lists and fetches answers. form and
     * groupId must be set first.
     */
    public void applyForm() {
        group = databaseHelper.getGroupRepository().findGroup(groupId);
        binding.textViewFormName.setText(form.getLocalisedName());
        binding.statusSpinnerLinearLayout.setVisibility(View.GONE);
        sortOrder = "Up";
        binding.sortUpDown.setImageResource(R.drawable.ic_arrow_upward_black_24dp);
        binding.textViewSortByItem.setText(R.string.select_to_sort);
        getSupportActionBar().setTitle(form.getLocalisedName());
        statuses = form.getStatuses();
        if (statuses != null) {
            binding.statusSpinnerLinearLayout.setVisibility(View.VISIBLE);
        } else {
            binding.statusSpinnerLinearLayout.setVisibility(View.GONE);
        }
        fieldOrder = (ArrayList<String>) form.getSchema().get("order");
        fieldKeys.clear();
        loadFieldsFromSchema(fieldOrder);
        fieldsAdapter.refreshList();
        statusesAdapter.refreshList();
        buildFilteredFieldLists();
        fetchAnswers();
    }

    /**
     * Shows the group's form names; the tapped position i indexes both formNames and forms. The
     * pick resets selections, sort state and field lists and loads the new form's fields with
     * their defaults, but answers are fetched only when applyDateFilter runs.
     */
    public void displayFormNames(View view) {
        SpinnerDialogFragment.showListWithCallback(formNames, "", "", true, new ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l, SpinnerDialogFragment dialogFragment, Object item) {
                ApplicationFile.getInstance().getPreferences().setFormId("");
                if (ApplicationFile.getInstance().getPreferences().getFormId().isEmpty()) {
                    binding.textViewFormName.setVisibility(View.VISIBLE);
                    binding.textViewFormName.setText(formNames.get(i));
                    form = forms.get(i);
                    group = databaseHelper.getGroupRepository().findGroup(groupId);
                    binding.statusSpinnerLinearLayout.setVisibility(View.GONE);
                    selectedFieldNames.clear();
                    selectedStatuses.clear();
                    fieldOrder = new ArrayList<>();
                    fieldTitles.clear();
                    fieldProperties.clear();
                    sortableFieldNames.clear();
                    sortableLabels.clear();
                    sortableProperties.clear();
                    sortOrder = "Up";
                    binding.sortUpDown.setImageResource(R.drawable.ic_arrow_upward_black_24dp);
                    binding.textViewSortByItem.setText(R.string.select_to_sort);
                    getSupportActionBar().setTitle(formNames.get(i));
                    // formId switches to the picked form, so fetchAnswers, the pager and
                    // saveFormFilters use it from here on.
                    formId = forms.get(i).getFormId();
                    statuses = forms.get(i).getStatuses();
                    if (statuses != null) {
                        binding.statusSpinnerLinearLayout.setVisibility(View.VISIBLE);
                    } else {
                        binding.statusSpinnerLinearLayout.setVisibility(View.GONE);
                    }
                    fieldOrder = (ArrayList<String>) form.getSchema().get("order");
                    fieldKeys.clear();
                    loadFieldsFromSchema(fieldOrder);
                    fieldsAdapter.refreshList();
                    statusesAdapter.refreshList();
                }
            }
        });
    }

    /**
     * field must be one of sortableFieldNames; its index picks the answer key and property
     * description for sortEntries, with the current direction.
     */
    public void setSortField(String field){
        sortField = field;
        binding.textViewSortByItem.setText(field);
        int lastSelectedPosition = sortableFieldNames.indexOf(sortField);
        sortEntries(sortableLabels.get(lastSelectedPosition),sortableProperties.get(lastSelectedPosition).getDescription(),sortOrder);
    }

    /**
     * Offers the sortable field titles in a bottom sheet.
     */
    public void openSortBottomSheetDialog(View view){
        ChoiceSheet addPhotoBottomDialogFragment = new ChoiceSheet(sortableFieldNames);
        addPhotoBottomDialogFragment.show(getSupportFragmentManager(), addPhotoBottomDialogFragment.getTag());
    }

    /**
     * Keeps the selected fields whose property description is exactly "textfield", "number",
     * "date" or "string_list". With descriptions textfield, an unlisted one and date, the first
     * and third fields are kept with their keys and titles. It relies on selectedProperties,
     * fieldLabels and selectedFieldNames sharing one order, which buildFilteredFieldLists
     * provides.
     */
    public void buildSortableFields() {
        sortableFieldNames.clear();
        sortableProperties.clear();
        sortableLabels.clear();
        for (int i = 0; i < selectedProperties.size(); i++) {
            if ((selectedProperties.get(i).getDescription().equals("textfield"))
                    || (selectedProperties.get(i).getDescription().equals("number"))
                    || (selectedProperties.get(i).getDescription().equals("date"))
                    || (selectedProperties.get(i).getDescription().equals("string_list"))) {
                sortableProperties.add(selectedProperties.get(i));
                sortableLabels.add(fieldLabels.get(i));
                sortableFieldNames.add(selectedFieldNames.get(i));
            }
        }
    }

    public void readIntentExtras() {
        Intent intent = getIntent();
        // The "groupId" extra is required, because UUID.fromString throws on a missing value;
        // "formId" and "title" are optional.
        groupId = UUID.fromString(intent.getStringExtra("groupId"));
        if (intent.getStringExtra("formId") != null) {
            formId = UUID.fromString(intent.getStringExtra("formId"));
        }
        if (intent.getStringExtra("title")!= null) {
            title = intent.getStringExtra("title");
        }
        // forms holds the group's visible forms from the local database, which the form picker and
        // the hamburger button depend on.
        forms = (ArrayList<ModelForm>) databaseHelper.getFormDao().listVisibleByGroup(groupId);
    }

    /**
     * Flips the direction and sorts again only when the chosen sort field is in the sortable list;
     * the icon then shows the new direction.
     */
    public void sortingUpDown(View view){
        int lastSelectedPosition = sortableFieldNames.indexOf(sortField);
        if (lastSelectedPosition!=-1) {
            if (sortOrder.equals("Up")) {
                sortOrder = "Down";
                sortEntries(sortableLabels.get(lastSelectedPosition), sortableProperties.get(lastSelectedPosition).getDescription(), sortOrder);
                binding.sortUpDown.setImageResource(R.drawable.ic_arrow_downward_black_24dp);
            } else {
                sortOrder = "Up";
                sortEntries(sortableLabels.get(lastSelectedPosition), sortableProperties.get(lastSelectedPosition).getDescription(), sortOrder);
                binding.sortUpDown.setImageResource(R.drawable.ic_arrow_upward_black_24dp);
            }
        }
    }

    /**
     * Today in the formatDate pattern, compared with the end field in fetchAnswers.
     */
    private String getTodayDate(){
        return formatDate(System.currentTimeMillis());
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Navigation items only close the drawer.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * With statuses, attaches the status pager and hides the list; otherwise clears the pager and
     * builds a new list adapter over filteredEntries and the selected field lists. In both cases a
     * chosen sort field is applied again, so fresh answers keep the sort the user picked.
     */
    public void showAnswers(){
        if (statuses != null) {
            binding.filterFormRecyclerView.setVisibility(View.GONE);
            binding.filterFormViewPager.setAdapter(pagerAdapter);
            binding.filterFormViewPager.getAdapter().notifyDataSetChanged();
            int lastSelectedPosition = sortableFieldNames.indexOf(sortField);
            if (lastSelectedPosition != -1) {
                sortEntries(sortableLabels.get(lastSelectedPosition), sortableProperties.get(lastSelectedPosition).getDescription(), sortOrder);
                binding.filterFormViewPager.getAdapter().notifyDataSetChanged();
            }
        } else {
            binding.filterFormViewPager.setAdapter(null);
            binding.filterFormRecyclerView.setVisibility(View.VISIBLE);
            formAdapter = new DashboardFormAnswerAdapter(this, filteredEntries, selectedFieldNames, fieldOrder,fieldLabels,selectedProperties,form.isUpdatable());
            binding.filterFormRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            binding.filterFormRecyclerView.setAdapter(formAdapter);
            int lastSelectedPosition = sortableFieldNames.indexOf(sortField);
            if (lastSelectedPosition != -1) {
                sortEntries(sortableLabels.get(lastSelectedPosition),sortableProperties.get(lastSelectedPosition).getDescription(),sortOrder);
                formAdapter.refresh();
            }
        }
    }

    /**
     * Closing the drawer applies the filters, so each close with two valid dates starts a fetch,
     * while a missing or bad date only shows a toast. A ParseException is printed only.
     */
    public void setupDrawer(){
        drawerToggle = new ActionBarDrawerToggle(this, binding.drawerLayout, binding.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close){

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                try {
                    applyDateFilter();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        };
        binding.drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

    }

    private void setupRetryMenu() {
        retryMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
               // A new empty list makes restoreSelectedForm's empty check pass, so it reloads the
               // saved form and its filters.
               filteredEntries = new ArrayList<>();
                restoreSelectedForm();
                // Returning false leaves the click to the default menu handling as well.
                return false;
            }
        });
    }
}
