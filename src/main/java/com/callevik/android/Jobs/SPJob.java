/*
 * Base job for the priority job queue that leaves its lifecycle hooks empty and adds shared
 * helpers: a retry-delay policy keyed on the run count, and two throw helpers that log an error
 * analytics event before raising an Exception. Subclasses such as SendCommentJob call these from
 * onRun and from their own retry handling, and rely on the exception message to carry either plain
 * error text or serialized JSON.
 */
package com.callevik.android.Jobs;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.callevik.android.analytics.events.Event;
import com.callevik.android.analytics.events.EventProperty;
import com.callevik.android.ApplicationFile;

import api.ApiClient;
import app.analytics.AnalyticsEvent;

import java.util.HashMap;

public class SPJob extends Job {

    public static final String UNKNOWN_EXCEPTION = "UNKNOWN_EXCEPTION";
    public static final int ALREADY_EXIST = 409;

    protected SPJob(Params params) {
        super(params);
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Exception {

    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        return null;
    }

    /**
     * Runs one to five back off exponentially from a 1000 ms base; from the sixth run on (runCount
     * 6, 7 and so on) the job is retried after a fixed 30000 ms, so the delay stops growing.
     */
    public RetryConstraint getRetryConstraint(int runCount) {
        RetryConstraint retryConstraint;
        if (runCount > 5) {
            retryConstraint = new RetryConstraint(true);
            retryConstraint.setNewDelayInMs(30000L);
        } else {
            retryConstraint = RetryConstraint.createExponentialBackoff(runCount, 1000);
        }
        return retryConstraint;
    }

    /**
     * Logs the UNKNOWN_EXCEPTION code, then throws with the text ApiClient.buildErrorJson makes
     * from that code rather than the bare code.
     */
    public void throwException() throws Exception {
        sendExceptionEvent(UNKNOWN_EXCEPTION);
        throw new Exception(ApiClient.buildErrorJson(UNKNOWN_EXCEPTION));
    }

    /**
     * The message goes unchanged into both the analytics event and the exception; SendCommentJob
     * passes serialized SPResult JSON here so that its retry handler can parse it back.
     */
    public void throwException(String errorMessage) throws Exception {
        sendExceptionEvent(errorMessage);
        throw new Exception(errorMessage);
    }

    /**
     * Wraps the message as the error property of an ERROR_LOG event and hands that event to
     * ApplicationFile for logging; nothing is thrown here.
     */
    public void sendExceptionEvent(String errorMessage) {
        EventProperty.EventPropertyBuilder eventPropertyBuilder = new EventProperty.EventPropertyBuilder();
        eventPropertyBuilder.setError(errorMessage);
        HashMap<String, Object> props = eventPropertyBuilder.getParams();
        AnalyticsEvent analyticsEvent = new AnalyticsEvent(Event.ERROR_LOG, props);
        ApplicationFile.logAnalyticsEvent(analyticsEvent);
    }
}
