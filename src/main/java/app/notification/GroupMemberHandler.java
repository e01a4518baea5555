/*
 * Applies a group membership record pushed in the "data" extra, but only when the membership check
 * passes and the group exists locally. A record about another user is saved into the member table,
 * and the group list is refreshed. For the logged-in user, when the notification came from sync,
 * the group in the "miscellaneous" extra replaces the local group and its members, and a role
 * change notification is shown. Otherwise, for the logged-in user, a notification sync is
 * scheduled. The finally block hands the notification to the sync-notification helper rather than
 * simply marking it processed.
 */
package app.notification;

import android.content.Context;
import android.os.Bundle;

import events.GroupListChangedEvent;
import events.GroupMembershipChangedEvent;
import app.util3.NotificationHelper;
import com.callevik.android.database.SPOrmliteHelper;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.services.worker.NotificationSyncWorker;
import com.callevik.android.ApplicationFile;
import navigation.AppContainer;

import java.sql.SQLException;
import java.util.UUID;

public class GroupMemberHandler {

    public static void handle(Bundle extras) {
        Context context = ApplicationFile.getInstance().getWrappedAppContext();
        String data = extras.getString("data");

        enterContext:
        {
            try {
                ModelGroupMember newGroupMember = ApplicationFile.getInstance().getObjectMapper().readValue(data, ModelGroupMember.class);

                if (AppContainer.componentHolder.getComponent().getGroupMemberDao().isMember(newGroupMember)) {
                    // make sure the database helper exists before querying
                    SPOrmliteHelper.getInstance(context);
                    ModelGroup localGroup = AppContainer.componentHolder.getComponent().getGroupRepository().groupIdQuery(newGroupMember.getGroupId()).queryForFirst();

                    if (localGroup != null) {
                        if (ApplicationFile.getInstance().getPreferences().getLoggedInUserId().equals(newGroupMember.getUserId())) {
                            if (NotificationHelper.isFromSync(extras)) {
                                String djsonstring = (String) extras.get("miscellaneous");
                                ModelGroup group = ApplicationFile.getInstance().getObjectMapper().readValue(djsonstring, ModelGroup.class);
                                AppContainer.componentHolder.getComponent().getGroupMemberDao().deleteByGroupId(newGroupMember.getGroupId());
                                AppContainer.componentHolder.getComponent().getGroupRepository().upsertGroup(group, true, true);
                                GroupMembershipChangedEvent membershipChangedEvent = new GroupMembershipChangedEvent(localGroup.getGroupId());
                                de.greenrobot.event.EventBus.getDefault().post(membershipChangedEvent);
                                de.greenrobot.event.EventBus.getDefault().post(new GroupListChangedEvent());
                                // The "from" extra names the user whose membership is looked up
                                // for the role change message. A missing value throws, and the
                                // notification is marked corrupt even though the group was already
                                // replaced.
                                UUID requestedUser = UUID.fromString(extras.getString("from"));
                                ModelGroupMember member = AppContainer.componentHolder.getComponent().getGroupMemberDao().getMemberOf(localGroup.getGroupId(), requestedUser);
                                NotificationHelper.showRoleChangedNotification(extras, localGroup, member, newGroupMember);
                            } else {
                                NotificationSyncWorker.scheduleSync(true);
                            }
                            // Leaves the block so the logged-in user's record is never written by
                            // saveMember; the finally block still runs.
                            break enterContext;
                        }
                        saveMember(ApplicationFile.getInstance(), newGroupMember);

                        de.greenrobot.event.EventBus.getDefault().post(new GroupListChangedEvent());
                    }
                }
            } catch (Exception e) {
                NotificationHelper.markNotificationCorrupt(e, extras);
            } finally {
                NotificationHelper.handleSyncNotification(extras);
            }
        }
    }


    /**
     * Ensures the database helper exists, then inserts or overwrites the member row. A database
     * error is only printed, so the caller still posts the list event and the notification is not
     * marked corrupt.
     */
    private static void saveMember(Context context, ModelGroupMember member) {
        SPOrmliteHelper.getInstance(context);
        try {
            AppContainer.componentHolder.getComponent().getGroupMemberDao().getDao().createOrUpdate(member);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
