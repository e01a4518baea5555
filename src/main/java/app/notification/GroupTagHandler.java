/*
 * Adds a tag, pushed as "groupId" and "tag" in the "data" JSON, to the tag list of the matching
 * local group, creating the list if needed, and posts a group list change event. Failures,
 * including a group id with no local group, mark the notification corrupt; it is always marked
 * processed.
 */
package app.notification;

import android.os.Bundle;
import android.util.Log;

import events.GroupListChangedEvent;
import app.util3.NotificationHelper;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ApplicationFile;
import navigation.AppContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class GroupTagHandler {

    public static void handle(Bundle extras){
        String data = (String) extras.get("data");
        Log.d("logCatNotification", data);

        enterContext: {
            try {
                HashMap<String, Object> dataMap = ApplicationFile.getInstance().getObjectMapper().readValue(data, HashMap.class);
                String groupId = (String) dataMap.get("groupId");
                String tag = (String) dataMap.get("tag");
                ModelGroup localGroup =  AppContainer.componentHolder.getComponent().getGroupRepository().findGroup(UUID.fromString(groupId));
                ArrayList<String> tags = localGroup.getTags();
                if (tags == null){
                    tags = new ArrayList<>();
                }
                // A tag already present is not added twice and nothing is written, but the change
                // event below is still posted.
                if (!tags.contains(tag)){
                    tags.add(tag);
                    localGroup.setTags(tags);
                    AppContainer.componentHolder.getComponent().getGroupRepository().getDao().createOrUpdate(localGroup);
                }

                de.greenrobot.event.EventBus.getDefault().post( new GroupListChangedEvent());

            } catch (Exception e){
                NotificationHelper.markNotificationCorrupt(e, extras);
            } finally {
                NotificationHelper.markNotificationProcessed(extras);
            }

        }
    }

}
