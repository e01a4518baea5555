/*
 * Removes one tag from a stored group when a push names it. The group is looked up from "groupId",
 * and the tag is removed and the group saved only if the tag is present. A GroupUpdatedEvent is
 * posted whether or not anything changed.
 */
package app.notification;

import android.os.Bundle;
import android.util.Log;

import de.greenrobot.event.EventBus;
import navigation.AppContainer;
import app.events.GroupUpdatedEvent;
import app.util3.NotificationHelper;

import com.callevik.android.models.ModelGroup;
import com.callevik.android.ApplicationFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class GroupTagRemover {

    public static void handle(Bundle bundle) {
        String dataString  = (String) bundle.get("data");
        Log.d("logCatNotification", dataString);
        try {
            HashMap<String, Object> map = ApplicationFile.getInstance().getObjectMapper().readValue(dataString, HashMap.class);
            String groupId = (String) map.get("groupId");
            String tag = (String) map.get("tag");
            ModelGroup group = AppContainer.Companion.getDatabase().getGroupRepository().getGroup(UUID.fromString(groupId));
            // With no stored group, the getTags call throws and the bundle is marked corrupt. A
            // null tag list or a tag that is not present leaves the group unsaved.
            ArrayList<String> availableTags = group.getTags();
            if(availableTags != null && availableTags.contains(tag)){
                // ArrayList.remove(Object) drops only the first occurrence, so a tag listed twice
                // keeps one copy.
                availableTags.remove(tag);
                group.setTags(availableTags);
                AppContainer.Companion.getDatabase().getGroupRepository().getDao().createOrUpdate(group);
            }
            EventBus.getDefault().post(new GroupUpdatedEvent());
        } catch (Exception e) {
            NotificationHelper.markNotificationCorrupt(e, bundle);
        } finally {
            NotificationHelper.markNotificationProcessed(bundle);
        }
    }

}
