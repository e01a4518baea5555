/*
 * Handles a completed save request. It shows a dialog titled with the success message and passes
 * the task returned in the response to ModelTask.upsertTask. After two seconds it dismisses the
 * dialog and closes the activity.
 */
package com.callevik.android.ui.main.task;

import android.os.Handler;

import app.formfields.DialogBuilder;

import api.ResultCallback;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.ApplicationFile;

class TaskSaveCallback implements ResultCallback {
    final CreateTaskActivity activity;
    final String message;
    final ModelTask task;

    @Override
    public void execute(SPResult result) {

                // The dialog's confirm listener is a RetrySaveAction, which calls saveTask again
                // with the same task.
                ConfirmBoxDialogFragment dialogFragment = ConfirmBoxDialogFragment
                        .show(new DialogBuilder()
                                .setTitle(message)
                                .withDimensions(R.drawable.cicular_tick_success, 150, 150)
                                .withConfirmListener(new RetrySaveAction(this)), activity.getSupportFragmentManager(), "");
                ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
                ModelTask.upsertTask(objectMapper.convertValue(result.getResponse(), ModelTask.class));
                // Handler() binds to the looper of the thread running execute. The 2000 ms delay
                // keeps the dialog visible before DismissAndFinishRunnable runs.
                new Handler().postDelayed(new DismissAndFinishRunnable(this, dialogFragment), 2000);
            }

    TaskSaveCallback(CreateTaskActivity activity, String successText, ModelTask item) {
        this.activity = activity;
        message = successText;
        task = item;
    }
}
