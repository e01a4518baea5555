/*
 * Removes a member who left a group from local storage and updates the UI. User and group ids are
 * parsed from the payload. Tracker alarms and stored trackers for the group are cleared only when
 * the leaving member is the logged-in user. Errors mark the notification corrupt, and it is always
 * marked processed.
 */
package app.notification;

import android.os.Bundle;

import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ApplicationFile;
import com.callevik.android.TrackerManager.TrackerUtilities;

import java.util.HashMap;
import java.util.UUID;

import navigation.AppContainer;
import app.events.EventRefreshMembers;
import app.util3.NotificationHelper;
import de.greenrobot.event.EventBus;

public class MemberLeftHandler {

    public static void handleMemberLeft(Bundle data) {
        ApplicationFile.getInstance().getWrappedAppContext();

        String string = (String) data.get("data");

        try {

            HashMap hashMap = ApplicationFile.getInstance().getObjectMapper().readValue(string, HashMap.class);
            // A missing or malformed id makes UUID.fromString throw, which is recorded as corrupt.
            final UUID userId = UUID.fromString((String) hashMap.get("userId"));
            final UUID groupId = UUID.fromString((String) hashMap.get("groupId"));
            // The lookup runs before deleteMember. The notification and the tracker cleanup run
            // only if the member was stored locally.
            ModelGroupMember groupMember = AppContainer.Companion.getComponent().getGroupMemberDao().getMemberOf(groupId, userId);
            AppContainer.Companion.getComponent().getGroupMemberDao().deleteMember(groupId, userId);
            // The refresh event is posted whether or not the member was stored.
            EventBus.getDefault().post(new EventRefreshMembers());
            if (groupMember != null) {
                ModelGroup modelGroup = AppContainer.Companion.getComponent().getGroupRepository().getGroup(groupMember.getGroupId());
                // Tracker cleanup also needs the group to still be stored. The member notification
                // below is shown even when it is not.
                if (modelGroup != null) {
                    if (groupMember.getUserId().equals(ApplicationFile.getInstance().getPreferences().getLoggedInUserId())) {
                        TrackerUtilities.cancelAlarmsForGroup(modelGroup.getGroupId());
                        AppContainer.Companion.getComponent().getTrackerRepository().deleteByGroup(modelGroup.getGroupId());
                    }
                }
                NotificationHelper.showMemberNotification(data, groupMember, "MEMBER_LEFT");
            }
        } catch (Exception e) {
            NotificationHelper.markNotificationCorrupt(e, data);
        } finally {
            NotificationHelper.markNotificationProcessed(data);
        }
    }

}
