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

@RunWith(RobolectricTestRunner.class)
public class MissedChatsSyncTest {
    static final String EXPENSES = "f0000000-0000-4000-8000-000000000002";

    /** A push as the push channel hands it to the app's listener service; its id time-based, as the server's are. */
    static void push(String type, String data) {
        long t = System.currentTimeMillis() * 10_000 + 0x01B21DD213814000L;
        UUID id = new UUID((t << 32) | ((t >>> 16) & 0xFFFF0000L) | 0x1000L | ((t >>> 48) & 0x0FFFL),
                0x8000000000000000L | (UUID.randomUUID().getLeastSignificantBits() & 0x3FFFFFFFFFFFFFFFL));
        Bundle b = new Bundle();
        b.putString("notificationId", id.toString());
        b.putString("type", type);
        b.putString("data", data);
        Robolectric.buildService(SPGCMListenerService.class).create().get().onMessageReceived(new RemoteMessage(b));
    }

    /** The host's network as a phone online has it: connected and validated (WorkManager's CONNECTED constraint asks for both). */
    static void validatedNetwork(Application app) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        for (ConnectivityManager.NetworkCallback callback : Shadows.shadowOf(cm).getNetworkCallbacks())
            callback.onCapabilitiesChanged(cm.getActiveNetwork(), caps);
    }

    static ModelChat stored(String chatId) {
        try {
            return AppContainer.getInstance().getChatDao().getDao().queryForId(UUID.fromString(chatId));
        } catch (java.sql.SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A bulk-submission push makes the app fetch the named submissions of the group into its database. */
    @Test
    public void bulkSubmissionPushFetchesTheSubmissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.pointAppAtServer(app);
        String bharat = ChatSession.tokenOf("+919900000002", "Bharat@2024");
        String answerId = ChatSession.call("POST", "api/core/forms/answers", bharat, "{\"groupId\":\"" + ChatSession.FIELD_TEAM
                + "\",\"formId\":\"" + EXPENSES + "\",\"answer\":{\"title\":\"Diesel\",\"category\":\"Travel\",\"amount\":900}}")
                .path("response").path("formAnswer").path("answerId").asText();
        ChatSession.signIn(app, "asha@demo.test", "Asha@2024");
        // The sign-in's sync brings it; a device that missed it has neither row.
        ChatSession.waitFor(() -> stored(answerId) != null, "the submission from the sign-in's sync");
        AppContainer.getInstance().getChatDao().getDao().deleteById(UUID.fromString(answerId));
        AppContainer.getInstance().getFormAnswerRepository().getDao().deleteById(UUID.fromString(answerId));

        validatedNetwork(app);
        push("BULK_ANSWER_SUBMISSION", "{\"groupId\":\"" + ChatSession.FIELD_TEAM + "\",\"answerIds\":[\"" + answerId + "\"]}");

        ChatSession.waitFor(() -> {
            try {
                return stored(answerId) != null && AppContainer.getInstance().getDatabaseHelper().getModelFormAnswerDao().idExists(UUID.fromString(answerId));
            } catch (java.sql.SQLException e) {
                throw new IllegalStateException(e);
            }
        }, "the submission and its answer in the database");
    }

    /** Two bulk pushes for two groups, queued before either sync runs: each sync fetches its own group's chats. */
    @Test
    public void twoQueuedBulkPushesEachFetchTheirGroupsChats() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.pointAppAtServer(app);
        String bharat = ChatSession.tokenOf("+919900000002", "Bharat@2024");
        String inTeam = ChatSession.call("POST", "api/core/chat/group", bharat, "{\"groupId\":\"" + ChatSession.FIELD_TEAM
                + "\",\"type\":\"TEXT\",\"text\":\"Team\",\"hash\":\"" + UUID.randomUUID() + "\"}").path("response").path("chatId").asText();
        String inGeneral = ChatSession.call("POST", "api/core/chat/group", bharat, "{\"groupId\":\"" + ChatSession.GENERAL
                + "\",\"type\":\"TEXT\",\"text\":\"All\",\"hash\":\"" + UUID.randomUUID() + "\"}").path("response").path("chatId").asText();
        ChatSession.signIn(app, "asha@demo.test", "Asha@2024");
        ChatSession.waitFor(() -> stored(inTeam) != null && stored(inGeneral) != null, "both chats from the sign-in's sync");
        AppContainer.getInstance().getChatDao().getDao().deleteById(UUID.fromString(inTeam));
        AppContainer.getInstance().getChatDao().getDao().deleteById(UUID.fromString(inGeneral));

        push("BULK_ANSWER_SUBMISSION", "{\"groupId\":\"" + ChatSession.FIELD_TEAM + "\",\"answerIds\":[\"" + inTeam + "\"]}");
        push("BULK_ANSWER_SUBMISSION", "{\"groupId\":\"" + ChatSession.GENERAL + "\",\"answerIds\":[\"" + inGeneral + "\"]}");
        validatedNetwork(app);

        ChatSession.waitFor(() -> stored(inTeam) != null && stored(inGeneral) != null, "both groups' chats in the database");
    }
}
