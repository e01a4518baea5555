package com.callevik.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

/** A poll made on the poll screen of a group conversation reaches the group as a POLL chat with its options. */
@RunWith(RobolectricTestRunner.class)
public class CreatePollTest {
    @Test
    public void pollMadeInAGroupReachesItsMembers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = ChatSession.signIn(app, "asha@demo.test", "Asha@2024");
        new ActivityNavigator().openChatScreenWithIntent(home, UUID.fromString(ChatSession.GENERAL), new Intent());
        ActivityChatScreen chat = (ActivityChatScreen) AppHarness.next(app).get();
        AppHarness.screen(chat);
        Attach.menu(chat, chat.getString(R.string.Poll));
        Activity poll = AppHarness.next(app).get();

        String question = "Lunch at noon? " + UUID.randomUUID();
        ((EditText) poll.findViewById(R.id.question_edit_view)).setText(question);
        for (String option : new String[]{"Yes", "No"}) {
            ((EditText) poll.findViewById(R.id.add_option_edit_text)).setText(option);
            poll.findViewById(R.id.add_option_text_view).performClick();
        }
        poll.findViewById(R.id.button_create_poll).performClick();

        String bharat = ChatSession.tokenOf("+919900000002", "Bharat@2024");
        JsonNode[] sent = new JsonNode[1];
        AppHarness.waitFor(() -> {
            try {
                for (JsonNode c : ChatSession.groupChats(bharat, ChatSession.GENERAL))
                    if (question.equals(c.path("poll").path("schema").path("properties").path("poll").path("title").asText())) sent[0] = c;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return sent[0] != null;
        }, "the poll on the server");
        assertEquals("POLL", sent[0].path("type").asText());
        assertEquals("[\"Yes\",\"No\"]", sent[0].path("poll").path("schema").path("properties").path("poll").path("enum").toString());
        assertNotNull(ChatSession.call("GET", "api/core/polls/results/" + sent[0].path("poll").path("pollId").asText(), bharat, null).get("response"));
    }
}
