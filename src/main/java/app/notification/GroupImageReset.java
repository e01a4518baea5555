/*
 * Clears a group's image URL in response to a push carrying "groupId". The group is saved with
 * createOrUpdate, and a GroupChangedEvent of type "GROUP" with that id is posted. An unknown group
 * is skipped without an event, and a missing or malformed id ends in markNotificationCorrupt.
 */
package app.notification;

import android.os.Bundle;

import de.greenrobot.event.EventBus;
import navigation.AppContainer;
import app.events.GroupChangedEvent;
import app.util3.NotificationHelper;

import com.callevik.android.models.ModelGroup;
import com.callevik.android.ApplicationFile;

import java.util.HashMap;
import java.util.UUID;

public class GroupImageReset {

    public static void handle(Bundle bundle) {
        String dataString  = (String) bundle.get("data");
        try {
            HashMap<String, Object> map = ApplicationFile.getInstance().getObjectMapper().readValue(dataString, HashMap.class);
            String groupId = (String) map.get("groupId");
            ModelGroup group = AppContainer.Companion.getDatabase().getGroupRepository().getGroup(UUID.fromString(groupId));
            if(group != null){
                group.setImageUrl(null);
                AppContainer.Companion.getDatabase().getGroupRepository().getDao().createOrUpdate(group);
                // The event carries the id string exactly as it came in the payload, not the
                // parsed UUID.
                EventBus.getDefault().post(new GroupChangedEvent("GROUP",null,groupId));
            }
        } catch (Exception e) {
            NotificationHelper.markNotificationCorrupt(e, bundle);
        } finally {
            NotificationHelper.markNotificationProcessed(bundle);
        }
    }

}
