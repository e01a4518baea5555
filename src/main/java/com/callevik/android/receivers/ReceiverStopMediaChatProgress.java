/*
 * Stops media chat work identified by a tag. It cancels the notification whose id is derived from
 * the tag, then cancels in the background every job on the primary queue that carries that tag.
 * onReceive reads the tag from the intent extras and delegates to the static method, which can
 * also be called directly.
 */
package com.callevik.android.receivers;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.birbit.android.jobqueue.CancelResult;
import com.birbit.android.jobqueue.TagConstraint;
import com.callevik.android.ApplicationFile;

import app.util3.AppUtils;

import logging.Logger;

public class ReceiverStopMediaChatProgress extends BroadcastReceiver {
    public static void stopMediaProgress(Context context, String jobTag) {
        // Same id derivation as the tracker receivers: hash the tag, take the int value, drop the
        // sign.
        int notificationId = Math.abs(AppUtils.sha256Hash(jobTag).intValue());
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
        // TagConstraint.ANY matches jobs carrying any of the given tags; with the single tag here,
        // that means every job that has it.
        ApplicationFile.getInstance().getPrimaryJobQueue().cancelJobsInBackground(new CancelResult.AsyncCancelCallback() {
            @Override
            public void onCancelled(CancelResult cancelResult) {
                Logger.log("ReceiverStopMediaChatProgress", "jobTag");
            }
        }, TagConstraint.ANY, jobTag);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        stopMediaProgress(context, intent.getExtras().getString("JOB_TAG"));
    }
}
