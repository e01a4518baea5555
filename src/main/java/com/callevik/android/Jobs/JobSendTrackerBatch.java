/*
 * Sends a batch of tracker data entries for one group and tracker to the server and records the
 * outcome locally. On success every entry is marked sent and saved. A 403 or 404 response cancels
 * the tracker's alarm and deletes the local tracker row. Any other response throws, so the queue
 * retries according to shouldReRunOnThrowable. The constructor captures the ids and the list once,
 * and the persisted job replays exactly that batch.
 */
package com.callevik.android.Jobs;

import app.util3.AppUtils;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.TrackerManager.TrackerUtilities;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelTracker;
import com.callevik.android.models.TrackerData;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;

import api.ApiClient;
import api.FormApi;

import java.util.ArrayList;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Response;

import navigation.AppContainer;

public class JobSendTrackerBatch extends Job {
    public static final String GROUP_ID = "groupId";
    public static final String TRACKER_ID = "trackerId";

    /**
     * The same list instance the caller passed in; its entries are mutated and saved after a
     * successful send.
     */
    ArrayList<TrackerData> trackerDatas;
    UUID groupId, trackerId;
    ModelTracker modelTracker;
    ModelGroup modelGroup;

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Exception {
        try {
            Preferences sPref = new Preferences(ApplicationFile.getInstance());
            Call<SPResult> _call = ApiClient.getInstance().createService(FormApi.class).updateTrackerData(groupId, trackerId, trackerDatas);
            // Runs synchronously on the job thread; a network error throws here and takes the
            // catch path below.
            Response<SPResult> response = _call.execute();
            if (ApiClient.isSuccessful(response)) {
                // Each entry is updated on its own, so a failure part way through leaves the
                // earlier entries marked sent before the exception is rethrown.
                for (TrackerData data : trackerDatas) {
                    data.setSent(true);
                    AppContainer.getInstance().getDatabase().getTrackerDataRepository().getDao().update(data);
                }
            } else if (response.code() == 403 || response.code() == 404) {
                // The tracker is looked up again from the repository by group and tracker id
                // rather than taken from the modelTracker field.
                ModelTracker modelTracker = AppContainer.getInstance().getTrackerRepository().findByGroupAndTracker(groupId, trackerId);
                TrackerUtilities.cancelAlarm(modelTracker);
                AppContainer.getInstance().getTrackerRepository().getDao().delete(modelTracker);
            } else {
                // Any status other than success, 403 or 404 (for example 500) throws "In-Valid
                // Response", which is logged below and rethrown so the queue schedules a retry.
                throwException();
            }
        } catch (Exception e) {
            AppUtils.logException(e);
            e.printStackTrace();
            throw e;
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

    public JobSendTrackerBatch(ModelGroup group, ModelTracker tracker, ArrayList<TrackerData> trackerDatas) {
        // Priority 1; the job needs network and is persisted.
        super(new Params(1).requireNetwork().persist());

        // Both group and tracker must be non-null, because their ids are read here.
        this.trackerId = tracker.getTrackerId();
        this.groupId = group.getGroupId();
        this.modelGroup = group;
        this.modelTracker = tracker;
        this.trackerDatas = trackerDatas;
    }

    private void throwException() throws Exception {
        throw new Exception("In-Valid Response");
    }

    @Override
    protected int getRetryLimit() {
        return 5 * 5;
    }
}
