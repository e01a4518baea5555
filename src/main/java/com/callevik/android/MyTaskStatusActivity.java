/*
 * Screen that shows the chat for one task status. It reads a group id, a JSON status and a JSON
 * task from the intent extras. It titles the toolbar with the status's localised title and looks
 * up the current user's membership in the group. It then puts a ChatFragment built from these
 * values into frameLayout.
 */
package com.callevik.android;

import navigation.AppContainer;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.callevik.android.adapters.ListAdapter;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.injection.app.component.ActivityComponent;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.StatusModel;
import com.callevik.android.ui.chat.ChatFragment;
import com.callevik.android.ui.chat.ChatSearchListener;
import com.callevik.android.ui.reports.fragment.ReportDataDialog;
import com.callevik.android.utils.validation.ValidationUtils;

import java.io.IOException;
import java.util.UUID;

public class MyTaskStatusActivity extends BaseActivity implements ChatSearchListener, ReportDataDialog.ReportDataListener {

    @Override
    protected void injectComponent(ActivityComponent component) {
        component.inject(this);
    }

    UUID groupId;
    StatusModel taskStatus;
    ModelTask myTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_task_status);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loadIntentExtras();
        if (ValidationUtils.isPresent(taskStatus) && ValidationUtils.isPresent(taskStatus.getLocalisedTitle())) {
            String title = taskStatus.getLocalisedTitle();
            // The check uses the untranslated title, so "Aborted" shows the declined string in
            // every locale.
            if (taskStatus.getTitle().equals("Aborted")) {
                title = getString(R.string.declined);
            }
            getSupportActionBar().setTitle(title);
        }
        // groupId stays null when the "groupId" extra is missing, and it is passed on to
        // findMember and ChatFragment in that state.
        ModelGroupMember currentGroupMember = AppContainer.getInstance().groupMemberDao().findMember(
                groupId, ApplicationFile.getInstance().getSettings().getUserId());
        ChatFragment myTaskStatusFragment = ChatFragment.newInstance(groupId, currentGroupMember, myTask, taskStatus);
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, myTaskStatusFragment, "").commit();
    }

    /**
     * Both JSON extras are parsed with the shared ObjectMapper inside one try block. A parse error
     * in the status therefore also skips the task, and both are left null. A malformed group id
     * makes UUID.fromString throw IllegalArgumentException, which is not caught here.
     */
    private void loadIntentExtras() {
        String groupIdString = getIntent().getStringExtra("groupId");
        String taskStatusString = getIntent().getStringExtra("taskStatus");
        String myTaskCreatedString = getIntent().getStringExtra("myTaskCreated");
        try {
            if (ValidationUtils.isPresent(taskStatusString)) {
                taskStatus = ApplicationFile.getInstance().getObjectMapper().readValue(taskStatusString, StatusModel.class);
            }
            if (ValidationUtils.isPresent(myTaskCreatedString)) {
                myTask = ApplicationFile.getInstance().getObjectMapper().readValue(myTaskCreatedString, ModelTask.class);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (ValidationUtils.isPresent(groupIdString)) {
            groupId = UUID.fromString(groupIdString);
        }
    }

    /**
     * No tab layout or list adapter is offered to the chat search; both getters return null.
     */
    @Override
    public SlidingTabLayout getTabLayout() {
        return null;
    }

    @Override
    public ListAdapter getAdapter() {
        return null;
    }

    @Override
    public void onStatusToggled(boolean isStatusToggled) {

    }
}
