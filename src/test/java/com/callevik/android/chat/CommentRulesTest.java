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

/** The rules comments rest on (server). */
@RunWith(RobolectricTestRunner.class)
public class CommentRulesTest {
    /** A comment needs text, the same comment sent twice (its hash) is answered 409 with the stored one, and a chat one cannot see takes none. */
    @Test
    public void emptyDuplicateAndUnseenChatCommentsAreRefused() throws Exception {
        AppHarness.pointAppAtServer(RuntimeEnvironment.getApplication());
        String bharat = ChatSession.tokenOf("+919900000002", "Bharat@2024");
        String chitra = ChatSession.tokenOf("+919900000003", "Chitra@2024");
        String chatId = ChatSession.call("POST", "api/core/chat/group", bharat, "{\"groupId\":\"" + ChatSession.GENERAL
                + "\",\"type\":\"TEXT\",\"mode\":\"TOPIC\",\"text\":\"Only for Asha\",\"recipients\":[\"" + ChatSession.ASHA
                + "\"],\"hash\":\"" + UUID.randomUUID() + "\"}").path("response").path("chatId").asText();
        assertEquals(422, ChatSession.call("POST", "api/core/chat/comment", bharat, "{\"chatId\":\"" + chatId + "\"}").path("status").asInt());

        String hash = UUID.randomUUID().toString();
        String comment = "{\"chatId\":\"" + chatId + "\",\"commentText\":\"Noted\",\"hash\":\"" + hash + "\"}";
        String first = ChatSession.call("POST", "api/core/chat/comment", bharat, comment).path("response").path("commentId").asText();
        JsonNode again = ChatSession.call("POST", "api/core/chat/comment", bharat, comment);
        assertEquals(409, again.path("status").asInt());
        assertEquals(first, again.path("response").path("commentId").asText());
        assertEquals(1, ChatSession.call("GET", "api/core/comments/" + chatId, bharat, null).path("response").size());

        assertEquals(404, ChatSession.call("POST", "api/core/chat/comment", chitra,
                "{\"chatId\":\"" + chatId + "\",\"commentText\":\"Me too\",\"hash\":\"" + UUID.randomUUID() + "\"}").path("status").asInt());
    }
}
