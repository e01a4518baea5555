/*
 * Shows one task status for a group on a screen that holds only a task list fragment. onCreate
 * inflates the layout, binds views and makes the toolbar the action bar with up navigation. It
 * then reads the group id and the status, sent as JSON, from the intent extras. The status'
 * localised title becomes the bar title. The group, the logged-in user's membership in it and the
 * status go to an AssignedTaskListFragment, which replaces the frame layout's content. The
 * tab-related view methods return null or do nothing.
 */
package com.callevik.android.ui.chat;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.R;
import com.callevik.android.adapters.ChatTabPagerAdapter;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.StatusModel;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.form.assignedTask.AssignedTaskListFragment;
import com.callevik.android.ui.reports.fragment.ReportDataDialog;
import com.callevik.android.SlidingTabLayout;

import java.io.IOException;
import java.util.UUID;

public class ChatStatusActivity extends StatusActivityInjectBase implements ChatTabsView, ReportDataDialog.ReportDataDialogListener {
    StatusModel statusModel;
    UUID groupId;
    @BindView(R.id.frameLayout)
    RelativeLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat_status);

        // Binding must follow setContentView, since the bound frame layout only exists once the
        // layout is inflated.
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar is only non-null after setSupportActionBar above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must run before the title and fragment setup below, which both read statusModel and
        // groupId.
        loadArguments();

        String groupTitle = statusModel.getLocalisedTitle();
        getSupportActionBar().setTitle(groupTitle);


        ModelGroup modelGroup = databaseHelper.getGroupRepository().getGroup(groupId);
        ModelGroupMember modelGroupMember = databaseHelper.getGroupMemberDao().getMemberOf(groupId, ApplicationFile.getInstance().getPreferences().getLoggedInUserId());
        AssignedTaskListFragment assignedTaskListFragment = AssignedTaskListFragment.newInstance(modelGroup, groupId, modelGroupMember, statusModel, false);
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, assignedTaskListFragment, "").commit();
    }

    private void loadArguments() {
        String strGroupId = getIntent().getStringExtra("groupId");
        String valueAsString = getIntent().getStringExtra("taskStatus");
        // Convert the String back to an object

        try {
            // The status extra holds the model as JSON; on a parse failure the exception is only
            // printed and statusModel keeps its previous value.
            statusModel = ApplicationFile.getInstance().getObjectMapper().readValue(valueAsString, StatusModel.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        groupId = UUID.fromString(strGroupId);
    }

    @Override
    public void setTabsEnabled(boolean isEnabled) {

    }

    @Override
    public SlidingTabLayout getTabLayout() {
        return null;
    }

    @Override
    public ChatTabPagerAdapter getTabAdapter() {
        return null;
    }

    @Override
    public String getScreenName() {
        return "ChatStatusActivity";
    }

}
