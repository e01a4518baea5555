/*
 * Edits one FormSearchQuery held in searchQuery, which the date-range spinner, the custom date
 * fields, the user picker and the save button all read and change. onCreate must call
 * readIntentExtras before any setup method, because each of them reads searchQuery. On save, the
 * start and end millis are resolved first: they are parsed from the two text fields for "Custom"
 * and computed by DateUtils2 for every other range. The query is then written back through the
 * search query store's DAO, and the activity finishes with the query id.
 */
package com.callevik.android.ui.filter;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import app.databinding.MultiUserFormBindingBase;
import app.dialogs.SpinnerDialogFragment;
import app.forms2.DateTimePickerClickListener;
import app.util3.DateUtils2;
import app.util3.UiUtils;

import com.callevik.android.R;
import com.callevik.android.models.FormSearchQuery;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.spinners.CustomSpinner;

import ui.contract.ListCallback;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Edits a form search query's date range and user filter. It opens with "query_id" to edit a
 * stored query, or "form_id" (the insights screen's "edit all") to copy the range and users to
 * every stored query of that form; no new query is stored. Save returns result code 20004 with the
 * query id.
 */
public class FormSearchFilterActivity extends HiltFormSearchFilterActivity {

    /**
     * Holds every view the other methods use. It is assigned from the second content inflation in
     * onCreate.
     */
    MultiUserFormBindingBase binding;

    /**
     * Set when the activity is opened for one stored query. When formId is null, save writes back
     * only this query.
     */
    UUID queryId;

    /**
     * When non-null, save copies the edited range and users onto every stored query of this form.
     * This holds even if query_id was also passed.
     */
    UUID formId;

    FormSearchQuery searchQuery;

    /**
     * The order must match the indexes returned by dateRangeIndex. These labels are also the
     * values stored in the query and passed to DateUtils2.getDateRange.
     */
    String[] dateRangeOptions = new String[]{
            "Today",
            "Yesterday",
            "Last 7 days",
            "Last 15 days",
            "Last 30 days",
            "This month",
            "Last month",
            "Custom"
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_search_filter);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_form_search_filter);
        setSupportActionBar(binding.toolbar);

        readIntentExtras();

        // Non-null here because setSupportActionBar was called with the binding's toolbar above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.edit_report);

        setupDateRangeSpinner();
        setupDateFields();
        dateRangeIndex(searchQuery.getDateRange());
        setupUserFilter();
        updateDateFields();
        setupSaveButton();


    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        // Reading extras assumes the activity was started with a bundle; with no extras, getExtras
        // returns null and this call throws.
        queryId = (UUID) extras.get("query_id");
        formId = (UUID) extras.get("form_id");

        if (queryId != null) {
            searchQuery = databaseHelper.getSearchQueryStore().findByQueryId(queryId);
        } else {
            // The form is looked up only for its group id, which setupUserFilter uses to list
            // group members.
            ModelForm form = databaseHelper.getFormDao().findByFormId(formId);
            searchQuery = new FormSearchQuery();
            // The zero start and end are placeholders. Saving any non-Custom range recomputes
            // them. If the user switches to Custom, they appear as the epoch in the local time
            // zone.
            searchQuery.setDateRange("Last 7 days");
            searchQuery.setStartDate(0L);
            searchQuery.setEndDate(0L);
            searchQuery.setGroupId(form.getGroupId());
        }
    }

    private void setupDateRangeSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item_selected, dateRangeOptions);
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        binding.userSpinner.setAdapter(adapter);
        // A stored range that matches no label selects index 3 through the default branch of
        // dateRangeIndex.
        binding.userSpinner.setSelection(dateRangeIndex(searchQuery.getDateRange()));

        // The range is applied only when the dropdown closes, not on each selection change.
        binding.userSpinner.setSpinnerEventsListener(new CustomSpinner.SpinnerEventsListener() {
            @Override
            public void onSpinnerOpened(Spinner spinner) {
                spinner.setSelected(true);
            }

            @Override
            public void onSpinnerClosed(Spinner spinner) {
                // The query is updated right away so that updateDateFields can show or hide the
                // custom date fields before save.
                String selectedRange = spinner.getSelectedItem().toString();
                searchQuery.setDateRange(selectedRange);
                onDateRangeChanged(FormSearchFilterActivity.this);
                spinner.setSelected(false);
            }

        });
    }

    /**
     * Maps a stored range label to its spinner index. For example, "Last 30 days" maps to 4, and
     * an unknown label such as "Last 14 days" falls to the default and maps to 3. A null label
     * throws NullPointerException, as a string switch does.
     */
    private int dateRangeIndex(String dateRange) {


        int pos = 0;

        switch (dateRange) {
            case "Today":
                pos = 0;
                break;
            case "Yesterday":
                pos = 1;
                break;
            case "Last 7 days":
                pos = 2;
                break;
            case "Last 15 days":
                pos = 3;
                break;
            case "Last 30 days":
                pos = 4;
                break;
            case "This month":
                pos = 5;
                break;
            case "Last month":
                pos = 6;
                break;
            case "Custom":
                pos = 7;
                break;
            default:
                pos = 3;
                break;
        }

        return pos;
    }

    static void onDateRangeChanged(FormSearchFilterActivity activity) {
        activity.updateDateFields();
    }

    /**
     * For "Custom", shows the date fields and fills them from the stored millis. For any other
     * range, hides them. The pattern "dd MMM yyyy hh:mm a" uses a 12-hour clock with AM/PM and
     * must match the pattern parsed on save.
     */
    private void updateDateFields() {


        if (searchQuery.getDateRange().equals("Custom")) {

            binding.buttonLayout.setVisibility(View.VISIBLE);

            Date sDate = new Date(searchQuery.getStartDate());
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());
            binding.statusTextView.setText(sdf1.format(sDate));

            Date eDate = new Date(searchQuery.getEndDate());
            binding.titleTextView.setText(sdf1.format(eDate));
        } else {

            binding.buttonLayout.setVisibility(View.GONE);
        }
    }

    private void setupDateFields() {


        // Each picker listener is tied to one text view: start uses statusTextView and end uses
        // titleTextView.
        DateTimePickerClickListener startPickerClickListener = new DateTimePickerClickListener(binding.statusTextView, this);
        DateTimePickerClickListener endPickerClickListener = new DateTimePickerClickListener(binding.titleTextView, this);

        // The picker opens on focus gain as well as on click, so a tap that only moves focus still
        // opens it.
        binding.statusTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    startPickerClickListener.onClick(view);
                }
            }
        });

        binding.titleTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    endPickerClickListener.onClick(view);
                }
            }
        });

        binding.statusTextView.setOnClickListener(startPickerClickListener);

        binding.titleTextView.setOnClickListener(endPickerClickListener);
    }

    private void setupSaveButton() {
        // The footer's continue text view is reused as the save action.
        TextView butCont = binding.footerLayout.findViewById(R.id.tag_tv_continue);
        butCont.setText(R.string.save_caps);
        butCont.setTextColor(getResources().getColor(R.color.colorAccent));
        butCont.setEnabled(true);
        butCont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner's current item is read again here, because otherwise the range
                // changes only when the dropdown closes.
                searchQuery.setDateRange(binding.userSpinner.getSelectedItem().toString());

                if (searchQuery.getDateRange().equals("Custom")) {

                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());
                    Date sDate;
                    Date eDate;
                    // Parses the texts shown in the fields with the same pattern used to format
                    // them. On a ParseException, the previously stored start and end stay in
                    // place, and the check below runs against them.
                    try {
                        sDate = sdf1.parse(binding.statusTextView.getText().toString());
                        eDate = sdf1.parse(binding.titleTextView.getText().toString());

                        searchQuery.setStartDate(sDate.getTime());
                        searchQuery.setEndDate(eDate.getTime());


                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Equal start and end values are rejected too. The method returns without
                    // saving, and the activity stays open.
                    if (searchQuery.getStartDate() >= searchQuery.getEndDate()) {
                        UiUtils.showLongToast("Start date should be smaller than End date");
                        return;
                    }
                } else {
                    // The first two elements of the returned list are stored as start and end, in
                    // that order.
                    ArrayList<Long> dateRange = DateUtils2.getDateRange(System.currentTimeMillis(),
                            0, searchQuery.getDateRange());

                    searchQuery.setStartDate(dateRange.get(0));
                    searchQuery.setEndDate(dateRange.get(1));
                }

            // A non-null formId sends the edit to every stored query of the form. Otherwise the
            // loaded query itself is updated, not inserted.
            if (formId != null) {
                applyQueryToForm(FormSearchFilterActivity.this, searchQuery);
            } else {
                saveNewQuery(FormSearchFilterActivity.this, searchQuery);
            }
            }
    });
}

static void applyQueryToForm(FormSearchFilterActivity activity,FormSearchQuery query){
        activity.applyQueryToQueries(query);
}

    /**
     * Copies the user ids, range, start and end onto each stored query of formId and saves each
     * one. Because every saveQuery call sets the result and finishes, the result carries the id of
     * the last query saved. If the form has no stored queries, nothing is saved and the activity
     * stays open.
     */
    private void applyQueryToQueries(FormSearchQuery query) {

            for (FormSearchQuery q : databaseHelper.getSearchQueryStore().findByFormId(formId)) {
                q.setUserIds(query.getUserIds());
                q.setStartDate(query.getStartDate());
                q.setDateRange(query.getDateRange());
                q.setEndDate(query.getEndDate());
                saveQuery(q);
            }
    }

    static void saveNewQuery(FormSearchFilterActivity activity,FormSearchQuery query){
        activity.saveQuery(query);
    }

    /**
     * Writes the query with a DAO update, then finishes with result code 20004 and the query id.
     * On SQLException, the stack trace is printed, no result is set and the activity stays open.
     */
    private void saveQuery(FormSearchQuery q) {


        try {
            databaseHelper.getSearchQueryStore().getDao().update(q);
            Intent intent = new Intent();
            intent.putExtra("query_id", q.getQueryId());
            setResult(20004, intent);
            finish();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the members of the query's group. A member is shown as a token only if its user id is
     * already in the query.
     */
    private void setupUserFilter() {

        ArrayList<ModelGroupMember> groupMembers = (ArrayList<ModelGroupMember>) databaseHelper.getGroupMemberDao().getGroupMembers(searchQuery.getGroupId());

        // A null or empty user-id list leaves the token input empty.
        if (searchQuery.getUserIds() != null && searchQuery.getUserIds().size() > 0) {
            for (ModelGroupMember groupMember : groupMembers) {
                if (searchQuery.getUserIds().contains(groupMember.getUserId())) {
                    binding.userTokenInput.addObject(groupMember);
                }
            }
        }

        binding.userTokenInput.allowCollapse(false);
        binding.userTokenInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Only ACTION_UP opens the picker, and that event returns false. Every other touch
                // event returns true, which consumes it. The picker gets a clone of the current
                // tokens, so its edits reach the token list only through the callback.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    SpinnerDialogFragment.showMultiSelect(groupMembers,
                            (ArrayList<ModelGroupMember>) ((ArrayList) binding.userTokenInput.getObjects()).clone(),
                            "Select users to filter",
                            "",
                            true,
                            new ListCallback() {
                                @Override
                                public void onItemsLoaded(ArrayList items) {
                                    // The user ids are replaced with a fresh list and the tokens
                                    // are rebuilt from the picked items. The contains checks skip
                                    // duplicates: a member picked twice gives one id and one
                                    // token.
                                    searchQuery.setUserIds(new ArrayList<>());

                                    binding.userTokenInput.clear();
                                    binding.userTokenInput.getObjects().clear();
                                    binding.userTokenInput.getText().clear();

                                    for (Object item : items) {
                                        ModelGroupMember member = (ModelGroupMember) item;
                                        if (!searchQuery.getUserIds().contains(member.getUserId())) {
                                            searchQuery.getUserIds().add(member.getUserId());
                                        }
                                        if (!binding.userTokenInput.getObjects().contains(member)) {
                                            binding.userTokenInput.addObject(member);
                                        }
                                    }

                                }
                            });

                    return false;
                }

                return true;
            }
        });

    }

    @Override
    public String getScreenName() {
        return "FormSearchFilterActivity";
    }
}
