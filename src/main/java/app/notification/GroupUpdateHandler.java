/*
 * Applies a pushed group change to the local group store and notifies listeners. The payload is
 * parsed with the mapper passed in. A known group gets only its image, localisation, name, type
 * and settings overwritten, keeping all other local fields. An unknown group is stored as
 * received.
 */
package app.notification;

import android.os.Bundle;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.types.Preferences;

import navigation.AppContainer;
import app.events.GroupHolderTwo;
import app.events.GroupWrapper;
import app.util3.NotificationHelper;
import de.greenrobot.event.EventBus;

public class GroupUpdateHandler {

    public static void handleGroupUpdate(Bundle data, ObjectMapper objectMapper, Preferences preferences) {
        String string = data.getString("data");

        Log.d("logCatNotification", "notification string:" + string);

        try {

            ModelGroup readModelGroup = objectMapper.readValue(string, ModelGroup.class);
            ModelGroup modelGroup = AppContainer.Companion.getComponent().getGroupRepository().getGroup(readModelGroup.getGroupId());
            if (modelGroup != null) {
                modelGroup.setImageUrl(readModelGroup.getImageUrl());
                modelGroup.setLocalisationMap(readModelGroup.getLocalisationMap());
                // The name is set from the incoming localised name, not from a raw name field.
                modelGroup.setName(readModelGroup.getLocalisedName());
                modelGroup.setType(readModelGroup.getType());
                modelGroup.setSettings(readModelGroup.getSettings());
            } else {
                modelGroup = readModelGroup;
            }

            AppContainer.Companion.getComponent().getGroupRepository().getDao().createOrUpdate(modelGroup);

            // Two separate events carry the same saved group, one wrapped in GroupHolderTwo and
            // one in GroupWrapper.
            EventBus.getDefault().post(new GroupHolderTwo(modelGroup));
            GroupWrapper groupWrapper = new GroupWrapper(modelGroup);
            EventBus.getDefault().post(groupWrapper);
        } catch (Exception e) {
            NotificationHelper.markNotificationCorrupt(e, data);
        } finally {
            NotificationHelper.markNotificationProcessed(data);
        }
    }

}
