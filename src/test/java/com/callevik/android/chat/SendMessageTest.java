package com.callevik.android.chat;

import static org.junit.Assert.assertEquals;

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
import org.robolectric.Shadows;

import java.util.UUID;

/** A text typed in a group conversation goes through the job queue to the server. */
@RunWith(RobolectricTestRunner.class)
public class SendMessageTest {
    @Test
    public void textSentInAGroupReachesTheOtherMembers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = ChatSession.signIn(app, "asha@demo.test", "Asha@2024");
        new ActivityNavigator().openChatScreenWithIntent(home, UUID.fromString(ChatSession.GENERAL), new Intent());
        Activity chat = AppHarness.next(app).get();
        AppHarness.screen(chat);

        String text = "Meeting at 4 " + UUID.randomUUID();
        ((EditText) chat.findViewById(R.id.popup_ed_one_to_one)).setText(text);
        chat.findViewById(R.id.sendMessageButton).performClick();

        String bharat = ChatSession.tokenOf("+919900000002", "Bharat@2024");
        JsonNode[] seen = new JsonNode[1];
        AppHarness.waitFor(() -> {
            try {
                for (JsonNode c : ChatSession.call("GET", "api/core/groups/chats/" + ChatSession.GENERAL, bharat, null).path("response"))
                    if (text.equals(c.path("text").asText())) seen[0] = c;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return seen[0] != null;
        }, "the message on the server");
        assertEquals(ChatSession.ASHA, seen[0].path("fromUserId").asText());
        assertEquals("TEXT", seen[0].path("type").asText());
    }
}
