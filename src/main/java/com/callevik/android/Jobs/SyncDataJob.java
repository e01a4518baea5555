/*
 * Runs the notification sync on a job-queue thread. start() creates the job and adds it to the
 * secondary job queue from an AsyncTask.
 */
package com.callevik.android.Jobs;

import android.os.AsyncTask;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.callevik.android.services.worker.NotificationSyncWorker;
import com.callevik.android.ApplicationFile;

public class SyncDataJob extends Job {

    private static final String TAG = "SyncDataJob";
    private static final long serialVersionUID = -3871080716952113769L;

    public SyncDataJob() {
        // Tagged, and single-instance by that tag, so repeated start() calls leave one waiting
        // sync. The job has priority 11 and needs the network. Without persist() it is held only
        // in memory.
        super(new Params(11).addTags(TAG).singleInstanceBy(TAG).requireNetwork());
    }

    public static void start() {
        final SyncDataJob job = new SyncDataJob();
        // addJob runs in doInBackground, off the calling thread; onPostExecute adds nothing beyond
        // its superclass.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                ApplicationFile.getInstance().getSecondaryJobQueue().addJob(job);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        };
        // Errors raised while starting the task are printed and otherwise ignored.
        try {
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() {
        NotificationSyncWorker.runNotificationSync();
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // A failed sync is never retried; another sync needs another start() call.
        return new RetryConstraint(false);
    }
}
