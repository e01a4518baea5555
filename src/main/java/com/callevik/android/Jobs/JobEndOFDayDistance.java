/*
 * Uploads a tracker's travelled distance day by day, built from stored tracker points, and deletes
 * the points the server accepts. onRun stamps each point with its tracking date and splits the
 * list into runs of consecutive points that share a date. sendTrackerDistanceByTrackerDate sends
 * each run with its total distance and handles the response. A 404 also deletes the local tracker
 * and cancels its alarm, a 400 drops the run's points, and other failures throw so the queue
 * retries. Unlike the other jobs here, it extends Job directly and defines its own throwException.
 */
package com.callevik.android.Jobs;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.callevik.android.Fragments.MapFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelTracker;
import com.callevik.android.models.TrackerData;
import com.callevik.android.ApplicationFile;

import app.util3.AppUtils;

import api.ApiClient;
import api.FormApi;

import java.util.ArrayList;
import java.util.UUID;

import retrofit2.Response;

import navigation.AppContainer;

public class JobEndOFDayDistance extends Job {

    ModelTracker modelTracker;
    String date;
    ModelGroup modelGroup;
    UUID groupId;
    UUID trackerId;
    ArrayList<TrackerData> trackerDatas;
    public JobEndOFDayDistance(ModelTracker modelTracker, ModelGroup modelGroup, ArrayList<TrackerData> trackerDatas) {

        super(new Params(1).requireNetwork().persist());
        this.modelGroup = modelGroup;
        this.modelTracker = modelTracker;

        this.groupId = modelGroup.getGroupId();
        this.trackerId = modelTracker.getTrackerId();
        this.trackerDatas = trackerDatas;
    }

    private void sendTrackerDistanceByTrackerDate(FormApi formApi, ArrayList<TrackerData> trackerDatas) throws Exception {

        String log = "Submitting distance for tracker : " + modelTracker.getName() + " in group " + modelGroup.getLocalisedName() + " with tracker info : size : " + trackerDatas.size() + " info : " + ApplicationFile.getInstance().getObjectMapper().writeValueAsString(trackerDatas);
        if(log.length() > 999) {
           log = log.substring(0,998);
        }


        float trackerDistance = MapFragment.computeTotalDistance(trackerDatas);

        // The run's date comes from its first point; onRun builds each run so that all its points
        // share that date.
        date = trackerDatas.get(0).getTrackingDate();

        Response<SPResult> response = formApi.updateTrackerDistance(groupId, trackerId, date, trackerDistance, trackerDatas).execute();



        if (ApiClient.isSuccessful(response)) {
            // Points the server accepted are deleted from the local store.
            for (TrackerData td : trackerDatas)
             AppContainer.appComponentHolder.getComponent().getTrackerDataRepository().getDao().delete(td);

        } else {
            // A 404 deletes the local tracker and cancels its alarm. Because 404 is not 400, it
            // then still reaches throwException, so the run fails and is retried.
            if (response.code() == 404) {
                AppContainer.AppComponentHolder appContainer = AppContainer.appComponentHolder;
                ModelTracker modelTracker = appContainer.getComponent().getTrackerRepository().findByGroupAndTracker(groupId, trackerId);
                com.callevik.android.TrackerManager.TrackerUtilities.cancelAlarm(modelTracker);

                appContainer.getComponent().getTrackerRepository().getDao().delete(modelTracker);
            }
            // A 400 deletes the run's points without retrying, which drops that day's data.
            if (response.code() == 400) {
                for (TrackerData td : trackerDatas)
                    AppContainer.appComponentHolder.getComponent().getTrackerDataRepository().getDao().delete(td);
            } else {
                throwException();
            }
        }
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Exception {

        try {


            final FormApi formApi = ApiClient.getInstance().createService(FormApi.class);


            // An empty list sends nothing, and the job succeeds.
            if(this.trackerDatas.size()>0) {
                TrackerData firstInfo =  this.trackerDatas.get(0);
                ArrayList<TrackerData> temp = new ArrayList<>();

                temp.add(firstInfo) ;
                firstInfo.setTrackingDate();
                // Only adjacent points are grouped; for example, dates d1, d1, d2, d1 give three
                // sends: [d1, d1], [d2] and [d1].
                for(int i=1;i<this.trackerDatas.size();i++){
                    TrackerData current = this.trackerDatas.get(i);
                    current.setTrackingDate();
                    if(firstInfo.getTrackingDate().equals(current.getTrackingDate())) {
                        temp.add(current);
                    }else{

                        if(temp.size()>0) {
                            // A send that throws stops the loop, so the runs after it wait for the
                            // retry.
                            sendTrackerDistanceByTrackerDate(formApi, temp);

                        }

                       if(temp.size()==0) {
                           temp.add(current);
                       }else{
                           temp = new ArrayList<>();
                           temp.add(current);
                       }
                        firstInfo =  current;
                    }
                }

                // The last run is still pending when the loop ends, so it is sent here.
                if(temp.size() >0) {
                    sendTrackerDistanceByTrackerDate(formApi, temp);
                }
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

        // Up to run 5 the delay grows exponentially from a 1000 ms base. Later retries wait 30
        // seconds each, up to the 15 runs allowed by getRetryLimit.
        if (runCount > 5) {
            RetryConstraint retryConstraint = new RetryConstraint(true);
            retryConstraint.setNewDelayInMs(30000L);
            return retryConstraint;
        }
        return RetryConstraint.createExponentialBackoff(runCount, 1000);
    }

    /**
     * Used for responses that are neither successful nor 400, so that the queue's retry policy
     * applies.
     */
    private void throwException() throws Exception {
        throw new Exception("In-Valid Response");
    }

    @Override
    protected int getRetryLimit() {
        return 15;
    }
}
