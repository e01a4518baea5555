package com.callevik.android.chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.types.ActivityNavigator;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

/** A member picks an option of another member's poll and casts the vote; the poll's creator sees it. */
@RunWith(RobolectricTestRunner.class)
public class PollVoteTest {
    @Test
    public void voteCastOnAPollIsCountedForItsCreator() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String bharat = ChatSession.tokenOf("+919900000002", "Bharat@2024");
        String question = "Van or bus? " + UUID.randomUUID();
        String pollId = ChatSession.postPoll(bharat, question, "Van", "Bus");

        Activity home = ChatSession.signIn(app, "asha@demo.test", "Asha@2024");
        new ActivityNavigator().openChatScreenWithIntent(home, UUID.fromString(ChatSession.GENERAL), new Intent());
        Activity chat = AppHarness.next(app).get();
        ChatSession.waitFor(() -> ChatSession.shows(chat, question), "the poll in the conversation");
        View row = ChatSession.textView(chat.findViewById(R.id.chat_recycle_view), question);
        while (row.findViewById(R.id.submit_button) == null) row = (View) row.getParent();
        row.findViewById(R.id.radioBtn_2).performClick();
        row.findViewById(R.id.submit_button).performClick();

        JsonNode[] votes = new JsonNode[1];
        AppHarness.waitFor(() -> {
            try {
                votes[0] = ChatSession.call("GET", "api/core/polls/votes/" + pollId, bharat, null).path("response");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return votes[0].size() > 0;
        }, "the vote on the server");
        assertEquals(ChatSession.ASHA, votes[0].get(0).path("userId").asText());
        assertEquals("Bus", votes[0].get(0).path("answers").path("poll").asText());
    }
}
