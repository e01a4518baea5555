package com.callevik.android.chat;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;

import com.callevik.android.AppHarness;
import navigation.AppContainer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.services.SPGCMListenerService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.work.WorkManager;

import app.notification.BulkUploadHandler;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.UUID;

/** The rules the bulk sync rests on (push handler and server). */
@RunWith(RobolectricTestRunner.class)
public class MissedChatsSyncRulesTest {
    /** A push without answer ids queues no sync, one with them queues it; the server hands out only the named chats of that group. */
    @Test
    public void onlyAPushNamingAnswersQueuesASyncOfThatGroupsChats() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.pointAppAtServer(app);
        Bundle noIds = new Bundle();
        noIds.putString("notificationId", UUID.randomUUID().toString());
        noIds.putString("data", "{\"groupId\":\"" + ChatSession.FIELD_TEAM + "\"}");
        BulkUploadHandler.handle(noIds);
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("BulkUploadSubmissionJob").get().isEmpty());
        Bundle withIds = new Bundle();
        withIds.putString("notificationId", UUID.randomUUID().toString());
        withIds.putString("data", "{\"groupId\":\"" + ChatSession.FIELD_TEAM + "\",\"answerIds\":[\"" + UUID.randomUUID() + "\"]}");
        BulkUploadHandler.handle(withIds);
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("BulkUploadSubmissionJob").get().size());

        String bharat = ChatSession.tokenOf("+919900000002", "Bharat@2024");
        String inTeam = ChatSession.call("POST", "api/core/chat/group", bharat, "{\"groupId\":\"" + ChatSession.FIELD_TEAM
                + "\",\"type\":\"TEXT\",\"text\":\"Team\",\"hash\":\"" + UUID.randomUUID() + "\"}").path("response").path("chatId").asText();
        String inGeneral = ChatSession.call("POST", "api/core/chat/group", bharat, "{\"groupId\":\"" + ChatSession.GENERAL
                + "\",\"type\":\"TEXT\",\"text\":\"All\",\"hash\":\"" + UUID.randomUUID() + "\"}").path("response").path("chatId").asText();
        JsonNode got = ChatSession.call("GET", "api/core/groups/chats/answers/" + ChatSession.FIELD_TEAM + "?chatId=" + inTeam + "&chatId=" + inGeneral,
                bharat, null).path("response");
        assertEquals(1, got.size());
        assertEquals(inTeam, got.get(0).path("chatId").asText());
    }
}
