/*
 * Stores a group the user has newly joined and announces it. Sync pushes read the group from the
 * "miscellaneous" field. Guest-join pushes read it from "data". Every other push only schedules a
 * sync. In both storing paths the group is persisted, a GroupHolder event is posted, and a
 * notification is shown unless the logged-in user created the group.
 */
package app.notification;

import android.os.Bundle;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.services.worker.NotificationSyncWorker;
import com.callevik.android.types.Preferences;
import com.callevik.android.ApplicationFile;

import navigation.AppContainer;
import app.events.GroupHolder;
import app.util3.NotificationHelper;
import de.greenrobot.event.EventBus;

public class GroupNotificationHandler {

    public static void handleGroupNotification(Bundle data, ObjectMapper objectMapper, Preferences preferences) {
        String string = data.getString("data");

        Log.d("logCatNotification", "notification string:" + string);

        try {
            // A sync push with no "miscellaneous" value stores nothing but is still passed to
            // handleSyncNotification.
            if (NotificationHelper.isFromSync(data)) {
                final String miscellaneousField = (String) data.get("miscellaneous");
                if (miscellaneousField != null) {
                    ModelGroup modelGroup = ApplicationFile.getInstance().getObjectMapper().readValue(miscellaneousField, ModelGroup.class);
                    modelGroup.setChatsLeft(false);
                    AppContainer.Companion.getComponent().getGroupRepository().persist(modelGroup);
                    EventBus.getDefault().post(new GroupHolder(modelGroup, true));
                    if (!modelGroup.getCreatedBy().equals(preferences.getLoggedInUserId())) {
                        NotificationHelper.showNewGroupNotification(data, modelGroup);
                    }
                }
                NotificationHelper.handleSyncNotification(data);
            } else if (((String) data.get("type")).equals("JOINED_GROUP_AS_GUEST")) {
                ModelGroup modelGroup = ApplicationFile.getInstance().getObjectMapper().readValue(string, ModelGroup.class);
                modelGroup.setChatsLeft(false);
                AppContainer.Companion.getComponent().getGroupRepository().persist(modelGroup);
                EventBus.getDefault().post(new GroupHolder(modelGroup, true));
                if (!modelGroup.getCreatedBy().equals(preferences.getLoggedInUserId())) {
                    NotificationHelper.showNewGroupNotification(data, modelGroup);
                }
                NotificationHelper.handleSyncNotification(data);
                // Only the guest path also marks the notification processed; the sync path relies
                // on handleSyncNotification alone.
                NotificationHelper.markNotificationProcessed(data);
            } else {
                // Other pushes are not marked processed or corrupt here.
                NotificationSyncWorker.scheduleSync(true);
            }
        }  catch (Exception e) {
            NotificationHelper.markNotificationCorrupt(e, data);
        }
    }

}
