/*
 * Shows the assigned-task list of one group for one task status. onCreate sets up the toolbar with
 * an up button and reads the group id and a JSON-encoded StatusModel from the intent. It titles
 * the bar with the status's localised title, looks up the group and the current user's membership
 * in it, and builds an AssignedTaskListFragment that goes into the fragment transaction with
 * frameLayout's id. getTabLayout and getListAdapter return null, and setSearchVisible does
 * nothing.
 */
package com.callevik.android;

import navigation.AppContainer;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.adapters.ListAdapter;
import com.callevik.android.di.component.activity.ActivityComponent;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.StatusModel;
import com.callevik.android.ui.chat.ChatSearchListener;
import com.callevik.android.ui.form.assignedTask.AssignedTaskListFragment;
import com.callevik.android.ui.reports.fragment.ReportDataDialog;

import java.io.IOException;
import java.util.UUID;

public class ChatStatusActivity extends BaseActivity implements ChatSearchListener, ReportDataDialog.ReportDataListener {

    @BindView(R.id.frameLayout) RelativeLayout frameLayout;

    @Override
    public SlidingTabLayout getTabLayout() {
        return null;
    }

    @Override
    public ListAdapter getListAdapter() {
        return null;
    }

    @Override
    protected void injectDependencies(ActivityComponent mActivityComponent) {
        mActivityComponent.inject(this);
    }

    /**
     * If the status JSON fails to parse, the trace is printed and taskStatus stays null. A missing
     * groupId extra makes UUID.fromString throw NullPointerException, and a malformed one makes it
     * throw IllegalArgumentException.
     */
    private void loadIntentExtras() {
        Intent intent = getIntent();
        String uuidString = intent.getStringExtra("groupId");

        String modelStatusJson = intent.getStringExtra("taskStatus");
        try {
            taskStatus = ApplicationFile.getInstance().getObjectMapper().readValue(modelStatusJson, StatusModel.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        groupId = UUID.fromString(uuidString);

    }

    StatusModel taskStatus;
    UUID groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_status);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must run before the reads of taskStatus and groupId below.
        loadIntentExtras();

        // If parsing failed above, taskStatus is null and this call throws NullPointerException.
        String status = this.taskStatus.getLocalisedTitle();

        getSupportActionBar().setTitle(status);

        ModelGroup group = AppContainer.getInstance().groups().findGroup(this.groupId);
        // Membership is found by the user id stored in the app settings.
        ModelGroupMember member = AppContainer.getInstance().groupMemberDao().findMember(this.groupId, ApplicationFile.getInstance().getSettings().getUserId());

        AssignedTaskListFragment assignedTaskListFragment = AssignedTaskListFragment.newInstance(group, this.groupId, member, this.taskStatus, false);

        getSupportFragmentManager().beginTransaction()
                .t(R.id.frameLayout, assignedTaskListFragment, "")
                .j();
    }

    @Override
    public void setSearchVisible(boolean b) {

    }
}
