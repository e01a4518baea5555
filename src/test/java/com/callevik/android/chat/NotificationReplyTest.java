package com.callevik.android.chat;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.database.SPOrmliteHelper;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.UUID;

import app.filter.NotificationFilter;
import app.notification.ChatMessageHandler;

/** A reply typed into a 1:1 chat notification is sent to the contact who wrote (Chitra writes to Bharat). */
@RunWith(RobolectricTestRunner.class)
public class NotificationReplyTest {
    private static final String CHITRA = "a0000000-0000-4000-8000-000000000003";

    /** The contact the push added lives on in the JVM's database: forgotten (as a logout does) for the tests after. */
    @After
    public void forgetThePushedContact() {
        SPOrmliteHelper.getInstance().dropAllTables();
    }

    @Test
    public void replyFromTheNotificationReachesTheSender() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChatSession.signIn(app, "bharat@demo.test", "Bharat@2024");
        // No conversation is open now: the chat screens of earlier tests in this JVM were never paused (a pause clears it).
        NotificationFilter.getInstance().clearGroup();
        String chitra = ChatSession.tokenOf("+919900000003", "Chitra@2024");
        JsonNode incoming = ChatSession.call("POST", "api/core/chat", chitra, "{\"toUserId\":\"" + ChatSession.BHARAT
                + "\",\"type\":\"TEXT\",\"mode\":\"CHAT\",\"text\":\"Are you at the depot?\",\"hash\":\"" + UUID.randomUUID() + "\"}").path("response");
        Bundle push = new Bundle(); // the push for Asha, as the messaging service hands it over
        push.putString("data", incoming.toString());
        push.putString("notificationId", UUID.randomUUID().toString());
        ChatMessageHandler.handle(push);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = Shadows.shadowOf(nm).getAllNotifications().get(0);
        NotificationCompat.Action reply = null;
        for (int i = 0; i < NotificationCompat.getActionCount(shown); i++)
            if (app.getString(R.string.reply).contentEquals(NotificationCompat.getAction(shown, i).title))
                reply = NotificationCompat.getAction(shown, i);
        String text = "On my way " + UUID.randomUUID();
        Intent typed = new Intent();
        Bundle results = new Bundle();
        results.putCharSequence("notification_reply", text);
        RemoteInput.addResultsToIntent(reply.getRemoteInputs(), typed, results);
        reply.getActionIntent().send(app, 0, typed);

        JsonNode[] sent = new JsonNode[1];
        AppHarness.waitFor(() -> {
            try {
                sent[0] = ChatSession.withText(ChatSession.call("GET", "api/core/chat/all/" + ChatSession.BHARAT + "/"
                        + (System.currentTimeMillis() + 60000), chitra, null).path("response"), text);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return sent[0] != null;
        }, "the reply on the server");
        assertEquals(CHITRA, sent[0].path("toUserId").asText());
    }
}
