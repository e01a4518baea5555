/*
 * Re-registers the device's Firebase messaging token with the backend and repeats roughly once a
 * day. onRun fetches the token, sends it with the device type and id, and publishes a GCM_REFRESH
 * analytics event with the outcome. It then throws a NullPointerException on purpose, which
 * shouldReRunOnThrowable turns into a retry one day later. When no user token is stored, onRun
 * returns normally, the job finishes and the daily cycle ends.
 */
package com.callevik.android.Jobs;

import android.util.Log;

import app.util.Checks;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.analytics.events.Event;
import com.callevik.android.analytics.events.EventProperty;
import com.callevik.android.ApplicationFile;

import api.ApiClient;
import api.NotificationService;
import app.analytics.AnalyticsEvent;
import events.EventHub;

import java.util.HashMap;

import retrofit2.Call;

import com.google.android.gms.tasks.Tasks;

public class SyncDailyGCMRefreshJob extends Job {

    /**
     * One day in milliseconds: 1000 * 60 * 60 * 24 = 86,400,000, used as the retry delay.
     */
    private static final long mDay = 1000 * 60 * 60 * 24;
    private static final long mHour = mDay / 24;

    public SyncDailyGCMRefreshJob() {
        super(new Params(10).requireNetwork().persist());
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Exception {
        // Runs only for a logged-in user whose stored token is not empty.
        if (ApplicationFile.getInstance().getPreferences().getLoggedInUserToken() != null
                && !ApplicationFile.getInstance().getPreferences().getLoggedInUserToken().isEmpty()) {
            Task<String> token = FirebaseMessaging.getInstance().getToken();

            // Tasks.await blocks the job thread until Firebase returns the token. If the task
            // fails it throws, and that exception is not a NullPointerException, so it gets no
            // one-day delay.
            String resultToken = Tasks.await(token);
            Log.d("resultToken Daily", "Token received");
            NotificationService notificationService = ApiClient.getInstance().createService(NotificationService.class);
            HashMap<String, String> tokenParams = new HashMap<>();
            tokenParams.put("deviceType", "ANDROID");
            tokenParams.put("token", resultToken);
            // A device id that is not set is sent as an empty string.
            tokenParams.put("deviceId", Checks.isNotEmpty(ApplicationFile.getInstance().getPreferences().getDeviceId()) ? ApplicationFile.getInstance().getPreferences().getDeviceId() : "");
            Call<SPResult> call = notificationService.registerNotificationToken(tokenParams);
            // The boolean result only feeds the analytics event; a failed registration still
            // reaches the forced throw below.
            boolean success = ApiClient.executeSafely(call, null);
            sendGSMRefreshEvent(success);
            // Thrown after every attempt that reaches this point, whether the registration
            // succeeded or not, so that the queue schedules the next daily run.
            throw new NullPointerException("Force Exception Retry");
        }
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Only a NullPointerException gets the one-day delay; any other throwable gets null
        // instead of a retry constraint.
        if (throwable instanceof NullPointerException) {
            RetryConstraint retry = new RetryConstraint(true);
            retry.setNewDelayInMs(mDay);
            return retry;
        } else
            return null;
    }

    /**
     * Success is sent as the string true or false; if the application's event hub is null, the
     * event is dropped.
     */
    private void sendGSMRefreshEvent(boolean success) {
        EventProperty.EventPropertyBuilder eventPropertyBuilder = new EventProperty.EventPropertyBuilder();
        eventPropertyBuilder.setSuccess(success ? "true" : "false");
        HashMap<String, Object> props = eventPropertyBuilder.getParams();
        EventHub eventBus = ApplicationFile.getInstance().eventBus;
        if (eventBus != null) {
            AnalyticsEvent analyticsEvent = new AnalyticsEvent(Event.GCM_REFRESH, props);
            eventBus.publishChat(analyticsEvent);
        }
    }
}
