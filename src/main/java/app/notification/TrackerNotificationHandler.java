/*
 * Applies a tracker push to local state. The "data" JSON is read as a ModelTracker. If its group
 * is stored and the logged-in user is a member, TrackerUtilities sets its state from the
 * notification type and member, the tracker is saved, and its alarm is scheduled. Otherwise its
 * alarm is cancelled and the tracker deleted. With no finally block here, each return path calls
 * markNotificationProcessed itself.
 */
package app.notification;

import android.os.Bundle;
import android.util.Log;

import navigation.AppContainer;
import app.util3.AppUtils;
import app.util3.NotificationHelper;

import com.callevik.android.TrackerManager.TrackerUtilities;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelTracker;
import com.callevik.android.ApplicationFile;

import java.io.IOException;

public class TrackerNotificationHandler {

    public static void handle(Bundle bundle){

        String dataString = (String) bundle.get("data");
        Log.d("logCatNotification", dataString);

        String notificationType = bundle.getString("type");

        ModelTracker trackerObject;

        try {
            trackerObject = ApplicationFile.getInstance().getObjectMapper().readValue(dataString, ModelTracker.class);
        } catch (IOException e) {
            // A payload that cannot be read is logged together with its type and data, then marked
            // processed rather than corrupt, and nothing below runs.
            AppUtils.logException(new Exception("could not deserialize the notification data of notification type - " + bundle.getString("type") + " having data " + dataString, e));
            e.printStackTrace();
            NotificationHelper.markNotificationProcessed(bundle);
            return;
        }

        ModelGroup group = AppContainer.Companion.getDatabase().getGroupRepository().getGroup(trackerObject.getGroupId());
        if (group == null) {
            // For a group that is not stored locally, and likewise below when the user is not a
            // member, the alarm is cancelled before the tracker is deleted.
            TrackerUtilities.cancelAlarm(trackerObject);
            trackerObject.delete();
            NotificationHelper.markNotificationProcessed(bundle);
            return;
        }
        ModelGroupMember groupMember = AppContainer.Companion.getDatabase().getGroupMemberDao().getMemberOf(group.getGroupId(), ApplicationFile.getInstance().getPreferences().getLoggedInUserId());
        if (groupMember == null) {
            TrackerUtilities.cancelAlarm(trackerObject);
            trackerObject.delete();
            NotificationHelper.markNotificationProcessed(bundle);
            return;
        }

        // The state is set before save so the stored row holds it, and the alarm is scheduled only
        // after the save.
        TrackerUtilities.setupTrackerState(trackerObject, notificationType, groupMember);
        trackerObject.save();

        TrackerUtilities.scheduleAlarm(trackerObject);
        NotificationHelper.markNotificationProcessed(bundle);
    }

}
