package com.callevik.android.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.callevik.android.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ApplicationFile;
import com.callevik.android.home.SignedIn;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.services.SPGCMListenerService;
import com.callevik.android.types.Preferences;
import com.callevik.android.ui.login.enterCompany.EnterCompanyActivity;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import navigation.AppContainer;

/** Push messages: the push channel's data reaches SPGCMListenerService, which routes it by type. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static ModelChat storedChat(String chatId) throws Exception {
        return AppContainer.getInstance().getChatDao().getDao().queryForId(UUID.fromString(chatId));
    }

    private static void push(Bundle data) {
        SPGCMListenerService service = Robolectric.buildService(SPGCMListenerService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aGroupChatPushIsStoredWithTheGroupsChats() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.home(app);
        String chitra = Server.login("chitra@demo.test", "Chitra@2024");
        String chatId = Server.groupChat(chitra, "Truck reached the depot");
        Bundle data = Server.pushAbout(Server.login("asha@demo.test", "Asha@2024"), "GROUP_CHAT", chatId);
        push(data);
        ModelChat chat = storedChat(chatId);
        assertNotNull(chat);
        assertEquals("Truck reached the depot", chat.getText());
    }

    @Test
    public void aUserChatPushThatNamesNoSenderIsStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.home(app);
        String chitra = Server.login("chitra@demo.test", "Chitra@2024");
        String chatId = UUID.randomUUID().toString();
        Server.call(chitra, "POST", "api/core/chat", "{\"toUserId\":\"" + Server.ASHA + "\",\"hash\":\"" + chatId
                + "\",\"text\":\"Gate code changed\",\"type\":\"TEXT\"}");
        Bundle data = Server.pushAbout(Server.login("asha@demo.test", "Asha@2024"), "USER_CHAT", chatId);
        ObjectNode chat = (ObjectNode) new ObjectMapper().readTree(data.getString("data"));
        chat.remove("fromUserId");
        data.putString("data", chat.toString());
        push(data);
        ModelChat stored = storedChat(chatId);
        assertNotNull(stored);
        assertEquals("Gate code changed", stored.getText());
    }

    @Test
    public void partialPushesWaitForTheSyncAndForcedLogoutEndsTheSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityAssociatedUserAndGroupList home = SignedIn.home(app).get();
        String chitra = Server.login("chitra@demo.test", "Chitra@2024");
        String asha = Server.login("asha@demo.test", "Asha@2024");

        // A push that carries only part of its data is not handled itself.
        String chatId = Server.groupChat(chitra, "Partial payload");
        Bundle partial = Server.pushAbout(asha, "GROUP_CHAT", chatId);
        partial.putString("partialPayload", "true");
        push(partial);
        assertNull(storedChat(chatId));

        // FORCED_LOGOUT ends the session and returns to the company screen (with the forced-logout message).
        Bundle logout = Server.pushAbout(asha, "GROUP_CHAT", Server.groupChat(chitra, "Before logout"));
        logout.putString("type", "FORCED_LOGOUT");
        // An id of its own (one that starts with "f" already would be the stored partial push's id).
        String partialId = Server.pushAbout(asha, "GROUP_CHAT", chatId).getString("notificationId");
        logout.putString("notificationId", partialId.replaceFirst("^.", partialId.startsWith("f") ? "e" : "f"));
        push(logout);
        assertNull(new Preferences(app).getLoggedInUserId());
        // (Dexter's permission screen, asked for on start, may come first.)
        Intent next = shadowOf(home).getNextStartedActivity();
        while (next != null && next.getComponent().getClassName().endsWith("DexterActivity"))
            next = shadowOf(home).getNextStartedActivity();
        assertEquals(EnterCompanyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());

        // Signed out, a push is dropped before anything is stored.
        String lateId = Server.groupChat(chitra, "After logout");
        push(Server.pushAbout(asha, "GROUP_CHAT", lateId));
        assertNull(storedChat(lateId));
    }

    @Test
    public void aMembersUpdatePushIsAppliedWhenTheSyncBringsItsCopy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.home(app);
        UUID fieldTeam = UUID.fromString(Server.FIELD_TEAM), chitraId = UUID.fromString("a0000000-0000-4000-8000-000000000003");
        ModelGroupMember chitra = AppContainer.getInstance().getGroupMemberDao().getMemberOf(fieldTeam, chitraId);
        chitra.setAlias("Depot lead");
        ObjectMapper mapper = ApplicationFile.getInstance().getObjectMapper();
        String random = UUID.randomUUID().toString();
        Bundle data = new Bundle();
        data.putString("type", "GROUP_MEMBERS_UPDATED");
        data.putString("notificationId", random.substring(0, 14) + "1" + random.substring(15)); // time-based, as the server's are
        data.putString("data", mapper.writeValueAsString(Map.of("groupId", Server.FIELD_TEAM, "groupMembers", List.of(chitra))));
        // The push only asks for a sync; the sync then hands on the same notification, whose member list is applied.
        push(data);
        Bundle synced = new Bundle(data);
        synced.putBoolean("from_sync", true);
        SPGCMListenerService.handleNotification(synced, app, mapper, ApplicationFile.getInstance().getPreferences());
        assertEquals("Depot lead", AppContainer.getInstance().getGroupMemberDao().getMemberOf(fieldTeam, chitraId).getAlias());
    }

    @Test
    public void aGroupUpdatePushForAGroupNotYetStoredStoresTheGroup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.home(app);
        String chitra = Server.login("chitra@demo.test", "Chitra@2024");
        String asha = Server.login("asha@demo.test", "Asha@2024");
        // Chitra makes a group with Asha in it and renames it; only the rename's push reaches this phone.
        String groupId = Server.call(chitra, "POST", "api/core/group", "{\"name\":\"Depot Crew\",\"userIds\":[\"" + Server.ASHA + "\"]}").path("groupId").asText();
        Server.call(chitra, "PUT", "api/core/groups", "{\"groupId\":\"" + groupId + "\",\"name\":\"Depot Crew East\"}");
        push(Server.pushAbout(asha, "GROUP_UPDATED", groupId));
        ModelGroup group = AppContainer.getInstance().getGroupRepository().findGroup(UUID.fromString(groupId));
        assertNotNull(group);
        assertEquals("Depot Crew East", group.getName());
    }
}
