/*
 * Shows one created task with a list of four fixed status rows and lets the user edit or revoke
 * the task. onCreate loads the task from the local database by the taskId extra, reads the group
 * id extra, and hands both with the status list to an AssignedTasksAdapter. The edit menu item
 * follows the same visibility rule as the revoke button. Revoking asks for confirmation, sends a
 * delete request, marks the task inactive in the local database, shows a success dialog and then
 * closes the screen.
 */
package com.callevik.android.ui.main.task;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.models.StatusModel;
import com.callevik.android.widgets.EmptyRecyclerView;

import app.util3.UiUtils;
import app.formfields.DialogBuilder;
import api.ApiClient;
import api.FormApi;
import api.ResultCallback;
import ui.contract.ActionCallback;
import app.util.Checks;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.UUID;

public class MyTaskSubmissionActivity extends MyTaskSubmissionActivityBase {
    /**
     * Looked up with findViewById in onCreate rather than bound by ButterKnife.
     */
    EmptyRecyclerView recyclerView;

    @BindView(R.id.revokeTaskButton)
    Button revokeTaskButton;
    /**
     * Loaded from the task DAO in readIntentExtras; null when the taskId extra is absent or the
     * lookup throws.
     */
    ModelTask task;
    UUID groupId;

    private void readIntentExtras() {
        String groupIdExtra = getIntent().getStringExtra("groupId");
        String taskIdExtra = getIntent().getStringExtra("taskId");
        if (Checks.isNotNull(taskIdExtra)) {
            try {
                // Any exception from a malformed id or from the DAO is printed and swallowed,
                // leaving task null, which hides both edit and revoke.
                this.task = this.databaseHelper.getTaskDao().getTaskById(UUID.fromString(taskIdExtra));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (Checks.isNotNull(groupIdExtra)) {
            this.groupId = UUID.fromString(groupIdExtra);
        }
    }

    /**
     * Fetches the task again from the DAO by id before opening the editor; with a null task,
     * getTaskId throws inside the try, so the error is printed and no editor opens.
     */
    public void openEditTask() {
        try {
            final ModelTask task = databaseHelper.getTaskDao().getTaskById(this.task.getTaskId());
            CreateTaskActivity.startForTask(this.databaseHelper, this, task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_task_submission);
        this.recyclerView = (EmptyRecyclerView) findViewById(R.id.empty_recycler_view);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must precede the title, adapter and visibility code, all of which read task and groupId.
        readIntentExtras();
        if (this.task != null) {
            getSupportActionBar().setTitle(this.task.getName());
        }
        // The add order below fixes the row order: pending, completed, expired, then declined.
        ArrayList<StatusModel> statuses = new ArrayList<>();
        // Each StatusModel gets a fixed English key, a localised label and 0 as its third
        // argument, plus a localised subtext set just after.
        StatusModel inProgressPendingStatus = new StatusModel("In Progress/Pending", getString(R.string.in_progress_pending), 0);
        inProgressPendingStatus.setSubText(getString(R.string.tasks_that_are_still_to_be_completed));
        StatusModel completedStatus = new StatusModel("Completed", getString(R.string.completed), 0);
        completedStatus.setSubText(getString(R.string.tasks_that_are_successfully_completed));
        StatusModel expiredStatus = new StatusModel("Expired", getString(R.string.expired), 0);
        expiredStatus.setSubText(getString(R.string.tasks_that_couldnot_be_finished_within_a_deadline));
        StatusModel declinedAbortedStatus = new StatusModel("Declined/Aborted", getString(R.string.declined_aborted), 0);
        declinedAbortedStatus.setSubText(getString(R.string.tasks_that_were_aborted_declined_by_assignee));
        statuses.add(inProgressPendingStatus);
        statuses.add(completedStatus);
        statuses.add(expiredStatus);
        statuses.add(declinedAbortedStatus);
        // groupId and task may be null here when their extras were missing or the lookup failed.
        AssignedTasksAdapter adapter = new AssignedTasksAdapter(this, this.groupId, statuses, this.task);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.addItemDecoration(new DividerItemDecoration(UiUtils.unwrapContext(this.recyclerView.getContext()), DividerItemDecoration.VERTICAL));
        this.recyclerView.setAdapter(adapter);
        // Revoke is hidden only when isActive is explicitly false. A null value
        // counts as active.
        if (this.task == null || (this.task.isActive() != null && !this.task.isActive().booleanValue())) {
            this.revokeTaskButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.created_task_statuses, menu);
        MenuItem editTaskMenuItem = menu.findItem(R.id.edit_task);
        // Same rule as the revoke button: hidden for a null task or an explicitly false isActive,
        // shown when isActive is null.
        if (this.task == null || (this.task.isActive() != null && !this.task.isActive().booleanValue())) {
            editTaskMenuItem.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass result is ignored, and every item is reported as handled, including ids
        // other than home and edit_task.
        super.onOptionsItemSelected(item);
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else if (itemId != R.id.edit_task) {
            return true;
        } else {
            openEditTask();
            return true;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem editTaskMenuItem = menu.findItem(R.id.edit_task);
        // Re-checked on every menu preparation, so once a revoke sets active to false, the next
        // preparation hides edit even though the menu was created while it was visible.
        if (this.task == null || (this.task.isActive() != null && !this.task.isActive().booleanValue())) {
            editTaskMenuItem.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @OnClick(R.id.revokeTaskButton)
    public void revokeTask() {
        // The trailing space separates prompt from name; the full message is prompt, space, task
        // name, then " ?".
        String confirmationMessage = getString(R.string.revoke_task_confirmation) + " ";
        // The revoke button is hidden when task is null, so task is expected to be set whenever
        // this runs.
        String taskName = this.task.getName();
        String messageStr = confirmationMessage + taskName + " ?";
        SpannableString spannable = new SpannableString(messageStr);
        // Spans use character offsets: with a 10-character prompt including its space and a
        // 6-character name, normal covers 0 to 10 and bold 10 to 16, leaving " ?" unstyled.
        spannable.setSpan(new StyleSpan(Typeface.NORMAL), 0, confirmationMessage.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), confirmationMessage.length(), confirmationMessage.length() + taskName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        String positiveText = getString(R.string.revoke);
        String negativeText = getString(R.string.cancel);
        String extraInfo = getString(R.string.revoke_confirm_extra_info);
        // The warning icon is sized 60 by 60; the network call runs only from the confirm
        // listener.
        ConfirmBoxDialogFragment.show(new DialogBuilder().withSpannedMessage(spannable).setMessageText(extraInfo).withPositiveText(positiveText).withNegativeText(negativeText).withDimensions(R.drawable.ic_warning_filled, 60, 60).withConfirmListener(new ActionCallback() {
            @Override
            public void onAction() {
                // The delete request is keyed by the task's company id and task id; local changes
                // wait for the result callback.
                ApiClient.enqueueWithExecutor(ApiClient.getInstance().createService(FormApi.class).deleteTask(MyTaskSubmissionActivity.this.task.getCompanyId(), MyTaskSubmissionActivity.this.task.getTaskId()), "", new ResultCallback() {
                    @Override
                    public void execute(SPResult result) {
                        String successMsg = MyTaskSubmissionActivity.this.getString(R.string.task_successfully_revoked);
                        // Setting active to false before saving makes the stored row and the edit
                        // and revoke visibility checks treat the task as revoked.
                        MyTaskSubmissionActivity.this.task.setActive(false);
                        try {
                            // createOrUpdate inserts the row if its id is new and updates it
                            // otherwise.
                            MyTaskSubmissionActivity.this.databaseHelper.getTaskDao().getDao().createOrUpdate(MyTaskSubmissionActivity.this.task);
                        } catch (SQLException e) {
                            // A save failure is only printed; the success dialog and the delayed
                            // finish still follow.
                            e.printStackTrace();
                        }
                        // Kept in a local so the delayed runnable can dismiss this exact dialog.
                        final ConfirmBoxDialogFragment successDialog = ConfirmBoxDialogFragment.show(new DialogBuilder().setTitle(successMsg).withDimensions(R.drawable.cicular_tick_success, 150, 150), MyTaskSubmissionActivity.this.getSupportFragmentManager(), "");
                        // After 2000 ms, dismiss() is called on the success dialog and this screen
                        // finishes.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                successDialog.dismiss();
                                MyTaskSubmissionActivity.this.finish();
                            }
                        }, 2000L);
                    }
                });
            }
        }), getSupportFragmentManager(), "");
    }

    @Override
    public String getScreenName() {
        return "MyTaskSubmissionActivity";
    }
}
