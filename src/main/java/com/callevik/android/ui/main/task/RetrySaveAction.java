/*
 * Resends the callback's task through its activity's saveTask, which again chooses create or
 * update from edit mode.
 */
package com.callevik.android.ui.main.task;

import ui.contract.ActionCallback;

class RetrySaveAction implements ActionCallback {
    final TaskSaveCallback callback;

    @Override
    public void onAction() {
        callback.activity.saveTask(callback.task);
    }

    RetrySaveAction(TaskSaveCallback callback) {
        this.callback = callback;
    }
}
