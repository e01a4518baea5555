/*
 * Shows one task status for a group in a toolbar screen whose body is a
 * CreatedTaskInstancesFragment. onCreate binds views, reads the group id, status and created task
 * from intent extras, titles the toolbar from the status, then builds the fragment from those
 * values plus the logged-in user's membership in the group. The ChatTabsView methods return null
 * or do nothing, so no tab layout or tab adapter is offered to callers.
 */
package com.callevik.android.ui.main.task;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.callevik.android.R;
import com.callevik.android.adapters.ChatTabPagerAdapter;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.StatusModel;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.chat.ChatTabsView;
import com.callevik.android.ui.chat.CreatedTaskInstancesFragment;
import com.callevik.android.ui.reports.fragment.ReportDataDialog;
import com.callevik.android.SlidingTabLayout;

import app.util.Checks;

import java.io.IOException;
import java.util.UUID;

public class MyTaskStatusActivity extends MyTaskStatusActivityBase implements ChatTabsView, ReportDataDialog.ReportDataDialogListener {

    UUID groupId;
    StatusModel taskStatus;
    ModelTask createdTask;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_task_status);
        ButterKnife.bind(this);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must run before the title and fragment code, since both read taskStatus, groupId and
        // createdTask.
        readIntentExtras();
        // The title changes only when a status was parsed and has a localised title; otherwise the
        // toolbar keeps its default title.
        if (Checks.isNotNull(taskStatus) && Checks.isNotNull(taskStatus.getLocalisedTitle())) {
            String title = taskStatus.getLocalisedTitle();
            // Compares the untranslated title, so a status whose title is "Aborted" shows the
            // declined string whatever its localised title says.
            if (taskStatus.getTitle().equals("Aborted")) {
                title = getString(R.string.declined);
            }

            getSupportActionBar().setTitle(title);
        }

        // groupId may still be null here if the extra was absent; it is passed unchanged to the
        // member lookup and to the fragment.
        final ModelGroupMember member = databaseHelper.getGroupMemberDao().getMemberOf(groupId, ApplicationFile.getInstance().getPreferences().getLoggedInUserId());
        final CreatedTaskInstancesFragment fragment = CreatedTaskInstancesFragment.newInstance(groupId, member, createdTask, taskStatus);
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment, "").commit();
    }

    /**
     * Status and created task arrive as JSON strings parsed with the application's shared
     * ObjectMapper; the group id arrives as a UUID string.
     */
    private void readIntentExtras() {
        final String groupIdString = getIntent().getStringExtra("groupId");
        final String taskStatusJson = getIntent().getStringExtra("taskStatus");
        final String createdTaskJson = getIntent().getStringExtra("myTaskCreated");
        try {
            if (Checks.isNotNull(taskStatusJson)) {
                taskStatus = ApplicationFile.getInstance().getObjectMapper().readValue(taskStatusJson, StatusModel.class);
            }

            if (Checks.isNotNull(createdTaskJson)) {
                createdTask = ApplicationFile.getInstance().getObjectMapper().readValue(createdTaskJson, ModelTask.class);
            }
        } catch (final IOException e) {
            e.printStackTrace();
        }

        // A malformed id string makes UUID.fromString throw IllegalArgumentException, which this
        // method does not catch.
        if (Checks.isNotNull(groupIdString)) {
            groupId = UUID.fromString(groupIdString);
        }
    }

    @Override
    public SlidingTabLayout getTabLayout() {
        return null;
    }

    @Override
    public void setTabsEnabled(final boolean isEnabled) {

    }

    @Override
    public ChatTabPagerAdapter getTabAdapter() {
        return null;
    }

    @Override
    public String getScreenName() {
        return "MyTaskStatusActivity";
    }
}
