package notification;

import android.os.Bundle;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.types.Preferences;

import app.events.EventRefreshMembers;
import app.util3.NotificationHelper;
import de.greenrobot.event.EventBus;
import events.GroupListChangedEvent;
import navigation.AppContainer;

/**
 * MEMBER_ADDED: "data" holds the new member. The member is stored only when its group is stored
 * locally; the added user learns of the group itself through GROUP_CREATED.
 */
public class MemberAddedHandler {

    public static void handle(Bundle extras, ObjectMapper mapper, Preferences preferences) {
        try {
            ModelGroupMember member = mapper.readValue(extras.getString("data"), ModelGroupMember.class);
            ModelGroup group = AppContainer.Companion.getComponent().getGroupRepository().getGroup(member.getGroupId());
            if (group != null) {
                AppContainer.Companion.getComponent().getGroupMemberDao().getDao().createOrUpdate(member);
                EventBus.getDefault().post(new EventRefreshMembers());
                EventBus.getDefault().post(new GroupListChangedEvent());
                // No notification about the logged-in user's own addition.
                if (!member.getUserId().equals(preferences.getLoggedInUserId())) {
                    NotificationHelper.showMemberNotification(extras, member, "MEMBER_ADDED");
                }
            }
        } catch (Exception e) {
            NotificationHelper.markNotificationCorrupt(e, extras);
        } finally {
            NotificationHelper.handleSyncNotification(extras);
        }
    }

}
