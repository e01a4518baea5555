package com.callevik.android.chat;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.types.ActivityNavigator;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class CommentThreadTest {
    /** A comment typed on a topic's thread reaches the server under that chat. */
    @Test
    public void commentOnATopicReachesTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String bharat = ChatSession.tokenOf("+919900000002", "Bharat@2024");
        String text = "Which van goes to Pune " + UUID.randomUUID();
        String chatId = ChatSession.call("POST", "api/core/chat/group", bharat, "{\"groupId\":\"" + ChatSession.GENERAL
                + "\",\"type\":\"TEXT\",\"mode\":\"TOPIC\",\"text\":\"" + text + "\",\"hash\":\"" + UUID.randomUUID() + "\"}")
                .path("response").path("chatId").asText();
        ChatSession.call("POST", "api/core/chat/comment", bharat, "{\"chatId\":\"" + chatId
                + "\",\"commentText\":\"Mine leaves at nine\",\"hash\":\"" + UUID.randomUUID() + "\"}");
        Activity home = ChatSession.signIn(app, "asha@demo.test", "Asha@2024");
        new ActivityNavigator().openChatScreenWithIntent(home, UUID.fromString(ChatSession.GENERAL), new Intent());
        Activity chat = AppHarness.next(app).get();
        ChatSession.waitFor(() -> ChatSession.shows(chat, text), "the topic in the list");
        chat.findViewById(R.id.comment_text_view).performClick();
        Activity comments = AppHarness.next(app).get();
        ChatSession.waitFor(() -> ChatSession.shows(comments, "Mine leaves at nine"), "Bharat's comment in the thread");

        ((EditText) comments.findViewById(R.id.popup_ed_comment)).setText("Take the blue one");
        comments.findViewById(R.id.send_comment_Image_Button).performClick();
        ChatSession.waitFor(() -> {
            try {
                for (JsonNode c : ChatSession.call("GET", "api/core/comments/" + chatId, bharat, null).path("response"))
                    if ("Take the blue one".equals(c.path("commentText").asText()) && ChatSession.ASHA.equals(c.path("fromUserId").asText()))
                        return true;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return false;
        }, "Asha's comment on the server");
    }
}
