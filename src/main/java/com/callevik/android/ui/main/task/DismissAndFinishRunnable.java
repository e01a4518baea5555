/*
 * Runs after a successful save: it dismisses the success dialog, then finishes the activity that
 * owns the callback.
 */
package com.callevik.android.ui.main.task;

import com.callevik.android.Fragments.ConfirmBoxDialogFragment;

class DismissAndFinishRunnable implements Runnable {
    final TaskSaveCallback callback;
    final ConfirmBoxDialogFragment fragment;

    @Override
    public void run() {
        fragment.dismiss();
        callback.activity.finish();
    }

    DismissAndFinishRunnable(TaskSaveCallback callback, ConfirmBoxDialogFragment dialogFragment) {
        this.callback = callback;
        fragment = dialogFragment;
    }
}
