package com.callevik.android.chat;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.callevik.android.AppHarness;
import com.callevik.android.types.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.UUID;

/** A group conversation opens with the messages the server holds for the group. */
@RunWith(RobolectricTestRunner.class)
public class OpenConversationTest {
    @Test
    public void groupConversationShowsTheServersMessages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String bharat = ChatSession.tokenOf("+919900000002", "Bharat@2024");
        String text = "Site visit done " + UUID.randomUUID();
        ChatSession.call("POST", "api/core/chat/group", bharat,
                "{\"groupId\":\"" + ChatSession.GENERAL + "\",\"type\":\"TEXT\",\"text\":\"" + text + "\",\"hash\":\"" + UUID.randomUUID() + "\"}");
        Activity home = ChatSession.signIn(app, "asha@demo.test", "Asha@2024");

        new ActivityNavigator().openChatScreenWithIntent(home, UUID.fromString(ChatSession.GENERAL), new Intent());
        Activity chat = AppHarness.next(app).get();

        ChatSession.waitFor(() -> ChatSession.shows(chat, text), "the group's message in the list");
        assertTrue(AppHarness.screen(chat).contains("\"General\""));
    }

    @Test
    public void markupInAReceivedMessageShowsAsTyped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String bharat = ChatSession.tokenOf("+919900000002", "Bharat@2024");
        String text = "Put the title in a <b> tag " + UUID.randomUUID();
        ChatSession.call("POST", "api/core/chat/group", bharat,
                "{\"groupId\":\"" + ChatSession.GENERAL + "\",\"type\":\"TEXT\",\"text\":\"" + text + "\",\"hash\":\"" + UUID.randomUUID() + "\"}");
        Activity home = ChatSession.signIn(app, "asha@demo.test", "Asha@2024");

        new ActivityNavigator().openChatScreenWithIntent(home, UUID.fromString(ChatSession.GENERAL), new Intent());
        Activity chat = AppHarness.next(app).get();

        ChatSession.waitFor(() -> ChatSession.shows(chat, text), "the message with its <b> as typed");
    }
}
