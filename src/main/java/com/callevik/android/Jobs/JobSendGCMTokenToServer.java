/*
 * Registers this device's Firebase messaging token with the backend as a queued background job.
 * onRun checks for a stored login token, fetches the messaging token, posts it with the device
 * type and stored device id, and turns any failure into a RuntimeException. The job queue then
 * consults shouldReRunOnThrowable for the next delay, for up to getRetryLimit runs.
 */
package com.callevik.android.Jobs;

import android.util.Log;

import app.util.Checks;

import app.util3.AppUtils;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.google.firebase.messaging.FirebaseMessaging;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;

import api.ApiClient;
import api.NotificationService;

import java.util.HashMap;

import app.tasks.TokenUtils;

import retrofit2.Call;

public class JobSendGCMTokenToServer extends Job {

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() {

        Preferences sPref = new Preferences(ApplicationFile.getInstance());
        // Both the null and the empty case end the run normally, so the job counts as done and is
        // not retried until it is queued again.
        if (sPref.getLoggedInUserToken() == null || sPref.getLoggedInUserToken().isEmpty()) {
            // Without a logged-in user there is nothing to register
            return;
        }

        // The Task returned by getToken() is turned into a string by TokenUtils; a null result is
        // still posted as the "token" value.
        final String resultToken = TokenUtils.toTokenString(FirebaseMessaging.getInstance().getToken());
        Log.d("resultToken GCMServer", resultToken != null ? "token received" : "no token");
        // Failures are logged and rethrown, so the queue reruns the job per shouldReRunOnThrowable.
        try {
            HashMap postParams = new HashMap();
            postParams.put("deviceType", "ANDROID");
            postParams.put("token", resultToken);
            // Falls back to an empty string, so the map never carries a null device id.
            postParams.put("deviceId", Checks.isNotEmpty(ApplicationFile.getInstance().getPreferences().getDeviceId()) ? ApplicationFile.getInstance().getPreferences().getDeviceId() : "");

            Call<SPResult> addNotificationTokenApi = ApiClient.getInstance().createService(NotificationService.class).registerNotificationToken(postParams);
            ApiClient.executeOrThrow(addNotificationTokenApi);
        } catch (Exception e) {
            AppUtils.logException(e);
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Exponential backoff for the first runs, then a fixed 30 second delay
        if (runCount > 5) {
            RetryConstraint constraint = new RetryConstraint(true);
            constraint.setNewDelayInMs(30_000L);

            return constraint;
        }
        return RetryConstraint.createExponentialBackoff(runCount, 1_000);
    }

    public JobSendGCMTokenToServer() {
        // Priority 13; the job waits for network and is persisted so it survives a process
        // restart.
        super(new Params(13).requireNetwork().persist());
    }

    private void throwException() throws Exception {
        throw new Exception("In-Valid Response");
    }

    @Override
    protected int getRetryLimit() {
        // 25 runs in total: runs 1 to 5 retry with exponential backoff from a 1000 ms base, and
        // every later retry waits a fixed 30 000 ms.
        return 5 * 5;
    }

}
