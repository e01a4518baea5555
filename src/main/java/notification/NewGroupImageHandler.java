package notification;

import android.os.Bundle;

import com.callevik.android.ApplicationFile;
import com.callevik.android.models.ModelGroup;

import java.util.HashMap;
import java.util.UUID;

import app.events.GroupChangedEvent;
import app.util3.NotificationHelper;
import de.greenrobot.event.EventBus;
import navigation.AppContainer;

/**
 * NEW_GROUP_IMAGE: "data" holds "groupId" and "imageUrl". A stored group takes the new image;
 * an unknown group is left alone. The notification is marked processed on every path.
 */
public class NewGroupImageHandler {

    public static void handle(Bundle bundle) {
        String dataString = bundle.getString("data");
        try {
            HashMap<String, Object> map = ApplicationFile.getInstance().getObjectMapper().readValue(dataString, HashMap.class);
            String groupId = (String) map.get("groupId");
            ModelGroup group = AppContainer.Companion.getDatabase().getGroupRepository().getGroup(UUID.fromString(groupId));
            if (group != null) {
                group.setImageUrl((String) map.get("imageUrl"));
                AppContainer.Companion.getDatabase().getGroupRepository().getDao().createOrUpdate(group);
                EventBus.getDefault().post(new GroupChangedEvent("GROUP", null, groupId));
            }
        } catch (Exception e) {
            NotificationHelper.markNotificationCorrupt(e, bundle);
        } finally {
            NotificationHelper.markNotificationProcessed(bundle);
        }
    }

}
