package com.callevik.android.alerts;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.os.Bundle;

import com.callevik.android.AppHarness;
import com.callevik.android.services.SPGCMListenerService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.UUID;

import navigation.AppContainer;

/** A member removed from a group: the push about it has DeleteChatsOnRoleUpdateJob clear the group's local chats. */
@RunWith(RobolectricTestRunner.class)
public class RemovedMemberTest {
    private static final String BHARAT = "a0000000-0000-4000-8000-000000000002";
    private static final String CHITRA = "a0000000-0000-4000-8000-000000000003";

    private static void push(Bundle data) {
        Robolectric.buildService(SPGCMListenerService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    @Test
    public void removalFromAGroupDeletesItsLocalChats() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024");
        String bharat = Server.login("bharat@demo.test", "Bharat@2024");
        String asha = Server.login("asha@demo.test", "Asha@2024");
        String chatId = UUID.randomUUID().toString();
        Server.call(asha, "POST", "api/core/chat/group", "{\"groupId\":\"" + Server.GENERAL + "\",\"hash\":\"" + chatId
                + "\",\"text\":\"Holiday on Friday\",\"type\":\"TEXT\"}");
        push(Server.pushAbout(bharat, "GROUP_CHAT", chatId));
        assertNotNull(AppContainer.getInstance().getChatDao().getDao().queryForId(UUID.fromString(chatId)));

        Server.call(asha, "DELETE", "api/core/group/member/" + Server.GENERAL + "/" + BHARAT, null);
        try {
            push(Server.pushAbout(bharat, "MEMBER_REMOVED", BHARAT));
            AppHarness.waitFor(() -> {
                try {
                    return AppContainer.getInstance().getChatDao().getDao().queryForId(UUID.fromString(chatId)) == null;
                } catch (java.sql.SQLException e) {
                    throw new AssertionError(e);
                }
            }, "General's chats deleted on the device");
        } finally {
            Server.call(asha, "POST", "api/core/group/member/" + Server.GENERAL + "/" + BHARAT, null);
        }
    }

    @Test
    public void removalOfAnotherMemberKeepsTheGroupsLocalChats() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024");
        String bharat = Server.login("bharat@demo.test", "Bharat@2024");
        String asha = Server.login("asha@demo.test", "Asha@2024");
        String chatId = UUID.randomUUID().toString();
        Server.call(asha, "POST", "api/core/chat/group", "{\"groupId\":\"" + Server.GENERAL + "\",\"hash\":\"" + chatId
                + "\",\"text\":\"Holiday on Friday\",\"type\":\"TEXT\"}");
        push(Server.pushAbout(bharat, "GROUP_CHAT", chatId));
        assertNotNull(AppContainer.getInstance().getChatDao().getDao().queryForId(UUID.fromString(chatId)));

        assertNotNull(AppContainer.getInstance().getGroupMemberDao().getMemberOf(UUID.fromString(Server.GENERAL), UUID.fromString(CHITRA)));
        Server.call(asha, "DELETE", "api/core/group/member/" + Server.GENERAL + "/" + CHITRA, null);
        try {
            push(Server.pushAbout(bharat, "MEMBER_REMOVED", CHITRA));
            assertNull(AppContainer.getInstance().getGroupMemberDao().getMemberOf(UUID.fromString(Server.GENERAL), UUID.fromString(CHITRA)));
            assertNotNull(AppContainer.getInstance().getChatDao().getDao().queryForId(UUID.fromString(chatId)));
        } finally {
            Server.call(asha, "POST", "api/core/group/member/" + Server.GENERAL + "/" + CHITRA, null);
        }
    }
    @Test
    public void anotherMemberLeavingIsShownAsANotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024");
        String bharat = Server.login("bharat@demo.test", "Bharat@2024");
        String asha = Server.login("asha@demo.test", "Asha@2024");
        assertNotNull(AppContainer.getInstance().getGroupMemberDao().getMemberOf(UUID.fromString(Server.GENERAL), UUID.fromString(CHITRA)));
        Server.call(asha, "DELETE", "api/core/group/member/" + Server.GENERAL + "/" + CHITRA, null);
        try {
            Bundle left = Server.pushAbout(bharat, "MEMBER_REMOVED", CHITRA); // the server has no leave route: the same payload
            left.putString("type", "MEMBER_LEFT");
            push(left);
            assertNull(AppContainer.getInstance().getGroupMemberDao().getMemberOf(UUID.fromString(Server.GENERAL), UUID.fromString(CHITRA)));
            boolean shown = false;
            for (android.app.Notification n : Shadows.shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications())
                shown |= app.getString(com.callevik.android.R.string.user_left).equals(String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)));
            assertTrue(shown);
        } finally {
            Server.call(asha, "POST", "api/core/group/member/" + Server.GENERAL + "/" + CHITRA, null);
        }
    }
}
