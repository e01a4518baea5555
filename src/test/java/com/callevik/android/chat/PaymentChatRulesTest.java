package com.callevik.android.chat;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.callevik.android.AppHarness;
import com.callevik.android.types.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

/** A payment message in a conversation shows its text (its row used to fail while being built). */
@RunWith(RobolectricTestRunner.class)
public class PaymentChatRulesTest {
    @Test
    public void paymentMessageShowsInTheConversation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String bharat = ChatSession.tokenOf("+919900000002", "Bharat@2024");
        String message = "Paid for lunch " + UUID.randomUUID();
        String payment = "{\\\"message\\\":\\\"" + message + "\\\",\\\"currency\\\":\\\"INR\\\"}";
        ChatSession.call("POST", "api/core/chat/group", bharat, "{\"groupId\":\"" + ChatSession.GENERAL
                + "\",\"type\":\"PAYMENT\",\"text\":\"" + payment + "\",\"mode\":\"TOPIC\",\"hash\":\"" + UUID.randomUUID() + "\"}");

        Activity home = ChatSession.signIn(app, "asha@demo.test", "Asha@2024");
        new ActivityNavigator().openChatScreenWithIntent(home, UUID.fromString(ChatSession.GENERAL), new Intent());
        Activity chat = AppHarness.next(app).get();
        ChatSession.waitFor(() -> ChatSession.shows(chat, message), "the payment in the conversation");
    }
}
