package com.callevik.android.chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.types.ActivityNavigator;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

/** The status screen of a sent message lists the member who saw it. */
@RunWith(RobolectricTestRunner.class)
public class EntityStatusTest {
    @Test
    public void statusScreenListsWhoSawTheMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = ChatSession.signIn(app, "asha@demo.test", "Asha@2024");
        new ActivityNavigator().openChatScreenWithIntent(home, UUID.fromString(ChatSession.GENERAL), new Intent());
        Activity chat = AppHarness.next(app).get();
        AppHarness.screen(chat);
        String text = "Read this first " + UUID.randomUUID();
        ChatSession.send(chat, text);
        String bharat = ChatSession.tokenOf("+919900000002", "Bharat@2024");
        JsonNode[] sent = new JsonNode[1];
        AppHarness.waitFor(() -> {
            try {
                sent[0] = ChatSession.withText(ChatSession.groupChats(bharat, ChatSession.GENERAL), text);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return sent[0] != null;
        }, "the message on the server");
        String chatId = sent[0].path("chatId").asText();
        // What Bharat's app reports when he reads it (ChatStatusJob).
        ChatSession.call("POST", "api/core/entityDeliveryStatus", bharat,
                "{\"entityId\":\"" + chatId + "\",\"entityType\":\"CHAT\",\"groupId\":\"" + ChatSession.GENERAL + "\",\"status\":\"SEEN\"}");

        ActivityNavigator.openEntityStatus(chat, UUID.fromString(ChatSession.GENERAL), UUID.fromString(chatId));
        Activity status = AppHarness.next(app).get();
        AppHarness.waitFor(() -> AppHarness.screen(status).contains("Bharat Singh"), "Bharat among who saw it");
        // His SEEN counts him delivered: the delivered tab's count.
        assertEquals("1", ((TextView) status.findViewById(R.id.delivered_textView)).getText().toString());
    }
}
