/*
 * Starts or stops a location tracker pushed in the "data" extra, choosing by the "type" extra. A
 * tracker whose group is not stored locally, or whose group lacks the logged-in user as a member,
 * has its alarm cancelled and is deleted. A TRACKER_STARTED tracker is switched on, saved and
 * given an alarm. Any other type cancels the alarm, queues jobs to send unsent data points and to
 * compute end-of-day distance, and marks the alarm inactive. Only deserialization errors are
 * caught, and with no finally block, each return path marks the notification processed itself.
 */
package app.notification;

import android.os.Bundle;
import android.util.Log;

import app.util3.AppUtils;
import app.util3.NotificationHelper;
import com.birbit.android.jobqueue.JobManager;
import com.callevik.android.Jobs.JobEndOFDayDistance;
import com.callevik.android.Jobs.JobSendTrackerBatch;
import com.callevik.android.TrackerManager.TrackerUtilities;
import com.callevik.android.enums.TrackerState;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelTracker;
import com.callevik.android.models.TrackerData;
import com.callevik.android.ApplicationFile;
import navigation.AppContainer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class TrackerHandler {

    public static void handle(Bundle extras){
        String extra = (String)extras.get("data");
        Log.d("logCatNotification", extra);

        String type = extras.getString("type");
        ModelTracker tracker =null;

        enterContext: {
            try {
                // An IOException is logged with the type and raw data, the notification is marked
                // processed and the block is left, since there is no tracker to act on.
                tracker = ApplicationFile.getInstance().getObjectMapper().readValue(extra, ModelTracker.class);
            } catch (IOException e) {
                AppUtils.logException(
                        new Exception("could not deserialize the notification data of notification type - " + extras.getString("type") + " having data " + extra,e)
                );
                e.printStackTrace();
                NotificationHelper.markNotificationProcessed(extras);
                break enterContext;
            }

            ModelGroup group = AppContainer.componentHolder.getComponent().getGroupRepository().findGroup(
                    tracker.getGroupId());
            if (group == null){
                TrackerUtilities.cancelAlarm(tracker);
                tracker.delete();
                NotificationHelper.markNotificationProcessed(extras);
                break enterContext;
            }

            if(AppContainer.componentHolder.getComponent().getGroupMemberDao().getMemberOf(
                    group.getGroupId(), ApplicationFile.getInstance().getPreferences().getLoggedInUserId()) == null){
                TrackerUtilities.cancelAlarm(tracker);
                tracker.delete();
                NotificationHelper.markNotificationProcessed(extras);
                break enterContext;

            }

            if (type.equals("TRACKER_STARTED")) {
                tracker.setTrackerState(TrackerState.ON.toString());

                // On-demand trackers take the current time as their start time in four-digit HHmm
                // form: 9:05 becomes "0905" and 14:30 becomes "1430".
                if (tracker.isOnDemand()){
                    Calendar calendar = Calendar.getInstance();
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = calendar.get(Calendar.MINUTE);
                    tracker.setStarttime("" + (hour < 10 ? "0" + hour : hour) + (minute < 10 ? "0" + minute : minute));
                }
                tracker.save();
                // An alarm already marked active is not set a second time.
                if (!tracker.getIsAlarmActive()) {
                    TrackerUtilities.setAlarm(Calendar.getInstance(), tracker);
                }
            } else {
                TrackerUtilities.cancelAlarm(tracker);
                ArrayList<TrackerData> datapoints = (ArrayList<TrackerData>)
                        AppContainer.componentHolder.getComponent().getTrackerDataRepository().findUnsentByGroupAndTracker(tracker.getGroupId(), tracker.getTrackerId());
                JobManager queueManager = ApplicationFile.getInstance().getPrimaryJobQueue();
                // The batch job only receives data points not yet sent, while the end-of-day job
                // below receives every point for the tracker.
                if (datapoints != null && datapoints.size() > 0){
                    queueManager.addJobInBackground(new JobSendTrackerBatch(group, tracker, datapoints));
                }

                ArrayList<TrackerData> mEndOfDayDatapoints = (ArrayList<TrackerData>)
                        AppContainer.componentHolder.getComponent().getTrackerDataRepository().findByGroupAndTracker(tracker.getGroupId(), tracker.getTrackerId());
                if (mEndOfDayDatapoints != null && mEndOfDayDatapoints.size() > 0){
                    queueManager.addJobInBackground(new JobEndOFDayDistance(tracker,group,mEndOfDayDatapoints));
                }
                tracker.setIsAlarmActive(false);
                tracker.save();
            }
            // Exceptions thrown after deserialization are not caught here, so they propagate to
            // the caller and this mark is skipped.
            NotificationHelper.markNotificationProcessed(extras);
        }

    }

}
