/*
 * Handles a push saying a member was removed from a group. Nothing changes unless the member is
 * stored locally. If so, the member and the group's trackers and alarms are removed. If the
 * removed member is the logged-in user, the group's members, chats and group row are also deleted
 * and a "removed" notification replaces the group's existing one. Otherwise a member notification
 * is shown. The finally block always hands the notification to handleSyncNotification.
 */
package app.notification;

import android.content.Context;
import android.os.Bundle;

import com.callevik.android.R;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ApplicationFile;
import com.callevik.android.TrackerManager.TrackerUtilities;

import java.util.HashMap;
import java.util.UUID;

import navigation.AppContainer;
import app.events.EventRefreshMembers;
import app.events.UuidPairTwo;
import app.util.Checks;
import app.util3.AppUtils;
import app.util3.NotificationHelper;
import de.greenrobot.event.EventBus;

public class MemberRemovedHandler {

    public static void handleMemberRemoved(Bundle data) {
        Context context = ApplicationFile.getInstance().getWrappedAppContext();

        EventBus eventBus = EventBus.getDefault();

        String string = data.getString("data");

        try {

            HashMap hashMap = ApplicationFile.getInstance().getObjectMapper().readValue(string, HashMap.class);
            // String.valueOf turns a missing id into "null", which UUID.fromString rejects, so the
            // notification is marked corrupt.
            final UUID userId = UUID.fromString(String.valueOf(hashMap.get("userId")));
            final UUID groupId = UUID.fromString(String.valueOf(hashMap.get("groupId")));
            final ModelGroupMember member = AppContainer.Companion.getComponent().getGroupMemberDao().memberQuery(groupId, userId).queryForFirst();
            if (member != null) {
                AppContainer.Companion.getComponent().getGroupMemberDao().deleteMember(groupId, userId);

                // Unlike the member-left path, trackers are cleared for any removed member, not
                // only the logged-in user.
                TrackerUtilities.cancelAlarmsForGroup(groupId);
                AppContainer.Companion.getComponent().getTrackerRepository().deleteByGroup(groupId);

                // Ids are compared as strings. A null logged-in user id would throw here and mark
                // the notification corrupt.
                if (member.getUserId().toString().equals(ApplicationFile.getInstance().getPreferences().getLoggedInUserId().toString())) {
                    AppContainer.Companion.getComponent().getGroupMemberDao().deleteByGroupId(member.getGroupId());
                    AppContainer.Companion.getComponent().getChatDao().deleteByGroupId(groupId);
                    ModelGroup modelGroup = AppContainer.Companion.getComponent().getGroupRepository().getGroup(member.getGroupId());
                    if(Checks.isNotNull(modelGroup))
                        modelGroup.delete();
                    // The notification cancelled is the one whose id is derived from the SHA-256
                    // hash of the group id string.
                    NotificationHelper.cancelNotification(AppUtils.sha256Hash(member.getGroupId().toString()).intValue());
                    if(Checks.isNotNull(modelGroup))
                        NotificationHelper.showNotification(data, "Group Chat", null, modelGroup.getLocalisedName(), context.getString(R.string.you_have_been_removed_from_the_group, modelGroup.getLocalisedName()));
                } else {
                    NotificationHelper.showMemberNotification(data, member, "MEMBER_REMOVED");
                }

                final EventRefreshMembers eventRefreshMembers = new EventRefreshMembers();
                // Listeners get the group and user id pair before the general member refresh.
                eventBus.post(new UuidPairTwo(groupId, userId));
                eventBus.post(eventRefreshMembers);

            }
        } catch (Exception e) {
            NotificationHelper.markNotificationCorrupt(e, data);
        } finally {
            NotificationHelper.handleSyncNotification(data);
        }
    }

}
