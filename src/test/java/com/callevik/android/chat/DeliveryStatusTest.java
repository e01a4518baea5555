package com.callevik.android.chat;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.callevik.android.AppHarness;
import com.callevik.android.types.ActivityNavigator;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.birbit.android.jobqueue.Params;
import com.callevik.android.Jobs.ChatStatusJob;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class DeliveryStatusTest {
    /** Opening a group with another member's broadcast reports it SEEN; the sender reads that back. */
    @Test
    public void openingTheGroupReportsABroadcastSeen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String bharat = ChatSession.tokenOf("+919900000002", "Bharat@2024");
        String text = "Team meeting at five " + UUID.randomUUID();
        String chatId = ChatSession.call("POST", "api/core/chat/group", bharat, "{\"groupId\":\"" + ChatSession.GENERAL
                + "\",\"type\":\"TEXT\",\"mode\":\"BROADCAST\",\"text\":\"" + text + "\",\"hash\":\"" + UUID.randomUUID() + "\"}")
                .path("response").path("chatId").asText();
        Activity home = ChatSession.signIn(app, "asha@demo.test", "Asha@2024");

        new ActivityNavigator().openChatScreenWithIntent(home, UUID.fromString(ChatSession.GENERAL), new Intent());
        Activity chat = AppHarness.next(app).get();

        ChatSession.waitFor(() -> {
            try {
                for (JsonNode r : ChatSession.call("GET", "api/core/entityDeliveryStatus/" + chatId, bharat, null).path("response"))
                    if (ChatSession.ASHA.equals(r.path("userIdentifier").path("userId").asText()) && "SEEN".equals(r.path("status").asText()))
                        return true;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return false;
        }, "Asha's SEEN on the server");
    }
}
