/*
 * Adds or removes one module name on a locally stored group in response to a push. The payload
 * gives the module and group id, the notification type picks add or remove, and the group is saved
 * back. Errors mark the notification corrupt, and it is always marked processed.
 */
package app.notification;

import android.os.Bundle;
import android.util.Log;

import com.callevik.android.models.ModelGroup;
import com.callevik.android.ApplicationFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import navigation.AppContainer;
import app.util3.CollectionUtils;
import app.util3.NotificationHelper;

public class GroupModulesHandler {

    public static void handleGroupModulesChanged(Bundle data) {

        String string = (String) data.get("data");
        Log.d("logCatNotification", string);
        try {
            HashMap hashMap = ApplicationFile.getInstance().getObjectMapper().readValue(string, HashMap.class);
            final String module = (String) hashMap.get("module");
            final UUID groupId = UUID.fromString((String) hashMap.get("groupId"));

            ModelGroup modelGroup = AppContainer.Companion.getComponent().getGroupRepository().getGroup(groupId);
            // A group not stored locally is skipped without error but still marked processed.
            if (modelGroup != null) {
                String notificationType = data.getString("type");
                ArrayList<String> modules = modelGroup.getModules();
                // A null or empty module list is replaced by a new list, so add can proceed.
                if (!CollectionUtils.isNotEmpty(modules)) {
                    modules = new ArrayList<>();
                }
                // Any type other than "MODULE_ADDED" removes the module. Add does not check for
                // duplicates, and remove drops only the first match.
                if (notificationType.equals("MODULE_ADDED")) {
                    modules.add(module);
                } else {
                    modules.remove(module);
                }
                modelGroup.setModules(modules);
                AppContainer.Companion.getComponent().getGroupRepository().getDao().createOrUpdate(modelGroup);
            }
        } catch (Exception e) {
            NotificationHelper.markNotificationCorrupt(e, data);
        } finally {
            NotificationHelper.markNotificationProcessed(data);
        }
    }

}
