/*
 * Deletes a tracker named by a push. It is looked up by the "groupId" and "trackerId" in the data
 * JSON. The owning group's tracker state is cleared and saved, then the tracker row is deleted. A
 * GroupHolder event is posted even when no tracker matched, while bad ids mark the bundle corrupt.
 */
package app.notification;

import android.os.Bundle;
import android.util.Log;

import de.greenrobot.event.EventBus;
import navigation.AppContainer;
import app.events.GroupHolder;
import app.util3.NotificationHelper;

import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelTracker;
import com.callevik.android.ApplicationFile;

import java.util.HashMap;
import java.util.UUID;

public class TrackerDeleteHandler {

    public static void handle(Bundle bundle) {
        String dataString = (String) bundle.get("data");
        Log.d("logCatNotification", dataString);
        try {
            HashMap<String, Object> map = ApplicationFile.getInstance().getObjectMapper().readValue(dataString, HashMap.class);
            UUID trackerId = UUID.fromString((String) map.get("trackerId"));
            UUID groupId = UUID.fromString((String) map.get("groupId"));

            ModelTracker tracker = AppContainer.Companion.getDatabase().getTrackerRepository().findByGroupAndTracker(groupId, trackerId);

            if (tracker != null) {
                // The group comes from the stored tracker's own group id rather than the
                // payload's. If that group is missing, the tracker is still deleted.
                ModelGroup group = AppContainer.Companion.getDatabase().getGroupRepository().getGroup(tracker.getGroupId());
                if (group != null) {
                    group.setTrackerStateInfo(null);
                    AppContainer.Companion.getDatabase().getGroupRepository().getDao().createOrUpdate(group);
                }
                AppContainer.Companion.getDatabase().getTrackerRepository().getDao().delete(tracker);
            }
            EventBus.getDefault().post(new GroupHolder());
        } catch (Exception e) {
            NotificationHelper.markNotificationCorrupt(e, bundle);
        } finally {
            NotificationHelper.markNotificationProcessed(bundle);
        }
    }
}
