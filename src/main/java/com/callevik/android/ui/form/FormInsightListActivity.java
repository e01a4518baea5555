/*
 * Shows chart cards for the saved, non-hidden search queries of one form, and refreshes their
 * stored results from the server. onCreate reads the form and group ids from the launching intent
 * and loads the queries. runQueries then fills in each query's dates and time zone and sends it
 * through runSearchQuery. Every network callback decrements one shared AtomicInteger sized to the
 * batch, and the callback that brings it to zero calls refreshAfterSync, which runs updateList to
 * redraw the last-synced label and cards from the database. Picking another form, an activity
 * result of 20004 and the sync menu item each start that cycle again.
 */
package com.callevik.android.ui.form;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.Jackson.FormQueryResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.adapters.ChartCardAdapter;
import com.callevik.android.adapters.InitialsSelectionAdapter;
import com.callevik.android.models.FormSearchQuery;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ApplicationFile;

import api.ApiClient;
import api.DirectoryCallback;
import api.FormApi;

import app.util.Checks;
import app.dialogs.SpinnerDialogFragment;
import app.util3.CollectionUtils;
import app.util3.DateUtils2;
import app.util3.UiUtils;

import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class FormInsightListActivity extends FormInsightListActivityBase {

    private static String                       TAG          = "FormInsightListActivity";
    /**
     * form, group and formQueries are set by loadFormAndGroup before any other method reads them.
     * formQueries is replaced when the form changes or a reload runs, and runQueries edits its
     * items in place.
     */
    public  ModelForm                           form;
    public  ModelGroup                          group;
    public  ArrayList<FormSearchQuery>          formQueries;
    /**
     * updateList appends either " just now", a space and the minute count, or the formatted save
     * time, so two of the three forms carry a double space after "synced".
     */
    String lastSyncedPrefix = "Last synced ";
    private RecyclerView                        recyclerView;
    private RecyclerView.Adapter                adapter;
    private RecyclerView.LayoutManager          layoutManager;
    private android.widget.RelativeLayout       formHeaderLayout;
    private TextView                            formNameTextView;
    private TextView                            lastSyncedText;

    /**
     * Sends one query to the aggregateFormField endpoint. Whatever the reply, the query is counted
     * off the shared counter, so the last reply of the batch triggers a single refresh.
     */
    private void runSearchQuery(AtomicInteger counter, FormSearchQuery query) {
        retrofit2.Call<SPResult> call = ApiClient.getInstance().createService(FormApi.class).aggregateFormField(query);


        // The query is serialized only for the debug log. A serialization failure is printed and
        // the request is still sent.
        try {
            Log.d(TAG, "search query : " + ApplicationFile.getInstance().getObjectMapper().writeValueAsString(query));
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        ApiClient.enqueueWithListener(call, null, new DirectoryCallback() {
            @Override
            public void onError(SPResult spResult) {
                // Only this callback stores anything. It converts the response into a
                // FormQueryResult and tags it with the query's form id and query id, and
                // updateList later looks results up by form id.
                FormQueryResult result = ApplicationFile.getInstance().getObjectMapper().convertValue(spResult.getResponse(), FormQueryResult.class);
                try {


                    result.setFormId(query.getFormId());
                    result.setQueryId(query.getQueryId());

                    // Dimension count: with no column names it is 1. Otherwise it is the size of
                    // the "keys" list in the first data row, so a first row whose keys hold two
                    // entries gives 2. Column names with no data rows give 0.
                    if (Checks.isEmptyList(result.getColumnNames())) {
                        result.setDimensionsCount(1);
                    } else if (result.getData() != null &&
                            result.getData().size() > 0) {
                        result.setDimensionsCount(((ArrayList) ((HashMap) result.getData().get(0)).get("keys")).size());
                    } else {
                        result.setDimensionsCount(0);
                    }
                    // updatedOn is the local save time, which updateList compares with the clock
                    // to word the label.
                    result.setUpdatedOn(new Date().getTime());
                    databaseHelper.getQueryResultStore().save(result);
                    // If the database write throws SQLException, the catch below does this
                    // decrement instead, so the batch still reaches zero.
                    counter.getAndDecrement();
                    if (counter.get() == 0) {
                        refreshAfterSync(FormInsightListActivity.this);

                    }

                } catch (SQLException e) {
                    e.printStackTrace();
                    counter.getAndDecrement();
                    if (counter.get() == 0) {
                        refreshAfterSync(FormInsightListActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {


                // A failed request stores nothing but still counts off, so the batch can still
                // reach zero.
                counter.getAndDecrement();
                if (counter.get() == 0) {
                    refreshAfterSync(FormInsightListActivity.this);
                }


            }

            @Override
            public void onSuccess(SPResult result) {


                // This callback stores nothing; it only counts the query off.
                counter.getAndDecrement();
                if (counter.get() == 0) {
                    refreshAfterSync(FormInsightListActivity.this);

                }

            }
        });

    }

    /**
     * Reads the form and group UUIDs from the intent extras "modelForm" and "bundleModelGroup".
     * The form is matched on both ids, and only queries not marked hidden are loaded. This must
     * run before form, group or formQueries is used.
     */
    private void loadFormAndGroup() {

        Bundle extras = getIntent().getExtras();
        UUID formId = (UUID) extras.get("modelForm");
        UUID groupId = (UUID) extras.get("bundleModelGroup");
        form = databaseHelper.getFormDao().findByFormAndGroup(formId, groupId);
        group = databaseHelper.getGroupRepository().getGroup(groupId);
        formQueries = databaseHelper.getSearchQueryStore().findByFormIdAndHidden(form.getFormId(), false);


    }

    /**
     * Redraws from the stored query result for the current form. The label uses whole minutes
     * since updatedOn: under 1 reads just now, and 2 to 4 read as a count, such as 3 giving "3
     * minute ago". Exactly 1, or 5 and over, show the save time as day, short month and 12-hour
     * clock time.
     */
    private void updateList() {
        Date date =new Date();
        FormQueryResult result = databaseHelper.getQueryResultStore().findByFormId(form.getFormId());
        if (result!=null) {
            Date notificationDate = new Date(result.getUpdatedOn());

            long diff = date.getTime() - notificationDate.getTime();
            long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);
            if (minutes<1)
           {
               lastSyncedText.setText(lastSyncedPrefix +" just now");
           }else  if (minutes >1 && minutes <5)
            {
                lastSyncedText.setText(lastSyncedPrefix +" " +minutes +" minute ago");
            }else {
                DateFormat formatter = new SimpleDateFormat("d MMM h:mm a");
                lastSyncedText.setText(lastSyncedPrefix +formatter.format(notificationDate));
            }
            // The cards are rebuilt only when a stored result exists. With none, the label says
            // just now and the current adapter is kept.
            adapter = new ChartCardAdapter(databaseHelper, formQueries, this);
            recyclerView.setAdapter(adapter);
            recyclerView.invalidate();
        }else {
            lastSyncedText.setText(lastSyncedPrefix +" just now");

        }

    }

    /**
     * An empty list redraws at once, since no callback would ever bring the counter to zero. A
     * query whose range is not "Custom" gets a start and end that DateUtils2 computes from the
     * current time. Custom queries keep their stored dates. Every query gets the device's default
     * time zone ID before it is sent.
     */
    private void runQueries(ArrayList<FormSearchQuery> formQueries) {
        if (formQueries.size() == 0) {
            updateList();
        }
        // The counter is sized to the whole batch before any request goes out, so an early reply
        // cannot bring it to zero too soon.
        AtomicInteger counter = new AtomicInteger(formQueries.size());
        for (FormSearchQuery query : formQueries) {
            if (!query.getDateRange().equals("Custom")) {
                ArrayList<Long> dateRange = DateUtils2.getDateRange(
                        System.currentTimeMillis(),
                        0,
                       query.getDateRange()
                );
                query.setStartDate(dateRange.get(0));
                query.setEndDate(dateRange.get(1));
            }
            query.setTimezoneOffset(TimeZone.getDefault().getID());
            runSearchQuery(counter, query);
        }


    }

    /**
     * Handles a pick from the form picker dialog and ignores any item that is not a ModelForm. The
     * chosen form replaces the current one and its non-hidden queries are reloaded into a new
     * list. Cards are shown from stored results, then a new sync batch is started.
     */
    @Override
    public void onListItemSelected(AdapterView<?> adapterView, View view, int position, long id, SpinnerDialogFragment spinnerDialogFragment) {


        spinnerDialogFragment.dismiss();
        if (((InitialsSelectionAdapter) spinnerDialogFragment.getAdapter()).getAllItems().get(position) instanceof ModelForm) {
            ModelForm form = (ModelForm) ((InitialsSelectionAdapter) spinnerDialogFragment.getAdapter()).getAllItems().get(position);

            formNameTextView.setText(form.getLocalisedName());
            this.form = form;
            this.formQueries = new ArrayList<FormSearchQuery>(databaseHelper.getSearchQueryStore().findByFormIdAndHidden(this.form.getFormId(), false));
            updateList();
            recyclerView.setAdapter(new ChartCardAdapter(databaseHelper, this.formQueries));
            runQueries(formQueries);


            // The requests are only queued by now. Their replies arrive later and redraw again
            // through refreshAfterSync.
            updateList();

            recyclerView.invalidate();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        /*
         * Process the result only if the return code says so
         */
        if (resultCode == 20004) {
            formQueries = databaseHelper.getSearchQueryStore().findByFormIdAndHidden(this.form.getFormId(), false);

            runQueries(formQueries);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_insight_list);
        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(false);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The form must be loaded before its name is shown. lastSyncedText must be found before
        // runQueries, because runQueries calls updateList at once for an empty query list.
        loadFormAndGroup();
        formNameTextView = (TextView) findViewById(R.id.activity_form_insight_txt_form_name);
        formNameTextView.setText(form.getLocalisedName());
        lastSyncedText = (TextView) findViewById(R.id.activity_form_tv_last_synced_at);
        runQueries(formQueries);

        updateList();


        adapter = new ChartCardAdapter(databaseHelper, formQueries,FormInsightListActivity.this);
        // Both the form name and the whole header open the same picker. It lists the forms that
        // the logged-in user's membership in this group can access, and the choice comes back
        // through onListItemSelected. With no forms, a toast is shown instead.
        formNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModelGroupMember groupMember = databaseHelper.getGroupMemberDao().getMember(
                        group,
                        preferences.getLoggedInUserId()
                );
                ArrayList<ModelForm> forms =
                        databaseHelper.getFormDao().getAccessibleForms(
                                groupMember,
                                group.getGroupId()
                        );
                if (CollectionUtils.isNotEmpty(forms))
                    SpinnerDialogFragment.showListQuick(
                            forms,
                            "Select form for insights",
                            "Select form for insights",
                            true);
                else
                    UiUtils.showLongToast(getString(R.string.no_form_available));
            }
        });
        formHeaderLayout = (RelativeLayout) findViewById(R.id.form_insight_rl_form_header);
        formHeaderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModelGroupMember groupMember = databaseHelper.getGroupMemberDao().getMember(
                        group,
                        preferences.getLoggedInUserId()
                );
                ArrayList<ModelForm> forms =
                        databaseHelper.getFormDao().getAccessibleForms(
                                groupMember,
                                group.getGroupId()
                        );
                if (CollectionUtils.isNotEmpty(forms))
                    SpinnerDialogFragment.showListQuick(
                            forms,
                            "Select form for insights",
                            "Select form for insights",
                            true);
                else
                    UiUtils.showLongToast(getString(R.string.no_form_available));


            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_form_insight_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.inflateMenu(R.menu.activity_form_insight_menu);

        // Set last, this adapter replaces any that updateList installed during the calls above.
        recyclerView.setAdapter(adapter);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_form_insight_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            // Opens the search filter screen for the current form's id.
            case R.id.activity_form_insight_edit_all:
                new ActivityNavigator().openFormSearchFilter(this, form.getFormId(), null);
                return true;
            // Loads every query of the form, hidden ones included. The adapter is swapped only
            // when at least one exists, and no sync is run.
            case R.id.activity_form_insight_show_hidden:
                formQueries = databaseHelper.getSearchQueryStore().findByFormId(this.form.getFormId());
                if (formQueries != null && formQueries.size() > 0) {

                    adapter = new ChartCardAdapter(databaseHelper, formQueries,FormInsightListActivity.this);
                    recyclerView.setAdapter(adapter);
                }
                return true;
            case R.id.activity_form_insight_sync_now:
                formQueries = databaseHelper.getSearchQueryStore().findByFormIdAndHidden(this.form.getFormId(), false);
                // The syncing text stays until the batch finishes and updateList rewrites the
                // label.
                lastSyncedText.setText(R.string.syncing_dot);
                runQueries(formQueries);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Takes the activity explicitly so the anonymous callbacks in runSearchQuery can trigger
     * updateList.
     */
    static void refreshAfterSync(FormInsightListActivity activity) {
        activity.updateList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returns the name of this screen
     */
    @Override
    public String getScreenName() {
        return "FormInsightListActivity";
    }

}
