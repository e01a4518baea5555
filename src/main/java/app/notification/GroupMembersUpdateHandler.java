/*
 * Stores a pushed batch of group members locally and tells member views to refresh. Each member in
 * the parsed list is created or updated one by one. A parse or DAO error marks the notification
 * corrupt, and the finally block marks it processed in every case.
 */
package app.notification;

import android.os.Bundle;

import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelUpdateGroupMember;
import com.callevik.android.ApplicationFile;

import navigation.AppContainer;
import app.events.EventRefreshMembers;
import app.util3.NotificationHelper;
import de.greenrobot.event.EventBus;

public class GroupMembersUpdateHandler {

    public static void handleGroupMembersUpdate(Bundle data) {

        try {
            String string = (String) data.get("data");
            ModelUpdateGroupMember modelGroupMembers = ApplicationFile.getInstance().getObjectMapper().readValue(string, ModelUpdateGroupMember.class);
            // Members written before a failing one stay stored, because each createOrUpdate is a
            // separate call.
            for (ModelGroupMember groupMember : modelGroupMembers.getGroupMembers()) {
                AppContainer.Companion.getComponent().getGroupMemberDao().getDao().createOrUpdate(groupMember);
            }

            final EventRefreshMembers eventRefreshMembers = new EventRefreshMembers();
            EventBus.getDefault().post(eventRefreshMembers);
        } catch (Exception e) {
            NotificationHelper.markNotificationCorrupt(e, data);
        } finally {
            NotificationHelper.markNotificationProcessed(data);
        }
    }

}
