package notification;

import android.os.Bundle;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.types.Preferences;

import java.util.UUID;

import app.events.EventRefreshMembers;
import app.util.Checks;
import app.util3.NotificationHelper;
import de.greenrobot.event.EventBus;
import events.GroupMembershipChangedEvent;
import navigation.AppContainer;

/**
 * ADMIN_REMOVED and SUPERADMIN_REMOVED: "data" holds the member with the role left after the
 * removal. The stored member takes the new role; when it is the logged-in user, the role change
 * is shown, naming the member in "from" who made it.
 */
public class AdminRemovedHandler {

    public static void handle(Bundle extras, ObjectMapper mapper, Preferences preferences) {
        try {
            ModelGroupMember member = mapper.readValue(extras.getString("data"), ModelGroupMember.class);
            ModelGroup group = AppContainer.Companion.getComponent().getGroupRepository().getGroup(member.getGroupId());
            if (group != null) {
                AppContainer.Companion.getComponent().getGroupMemberDao().getDao().createOrUpdate(member);
                EventBus.getDefault().post(new EventRefreshMembers());
                if (member.getUserId().equals(preferences.getLoggedInUserId())) {
                    EventBus.getDefault().post(new GroupMembershipChangedEvent(group.getGroupId()));
                    String from = extras.getString("from");
                    ModelGroupMember changedBy = Checks.isNullOrEmpty(from) || "null".equals(from) ? null
                            : AppContainer.Companion.getComponent().getGroupMemberDao().getMemberOf(group.getGroupId(), UUID.fromString(from));
                    if (changedBy != null) {
                        NotificationHelper.showRoleChangedNotification(extras, group, changedBy, member);
                    }
                }
            }
        } catch (Exception e) {
            NotificationHelper.markNotificationCorrupt(e, extras);
        } finally {
            NotificationHelper.markNotificationProcessed(extras);
        }
    }

}
