package com.callevik.android.chat;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.staging.NewChatActivity;
import com.callevik.android.types.ActivityNavigator;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

/** A colleague found by name on the new-chat screen gets a 1:1 message. */
@RunWith(RobolectricTestRunner.class)
public class NewChatTest {
    @Test
    public void colleagueFoundByNameGetsAOneToOneMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = ChatSession.signIn(app, "asha@demo.test", "Asha@2024");
        ActivityNavigator.openNewChat(home);
        NewChatActivity picker = (NewChatActivity) AppHarness.next(app).get();
        picker.onQueryTextSubmit("Bharat");
        AppHarness.waitFor(() -> AppHarness.screen(picker).contains("Bharat Singh"), "Bharat among the results");
        View row = ChatSession.textView(picker.findViewById(R.id.list), "Bharat Singh");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        Activity chat = AppHarness.next(app).get();
        AppHarness.screen(chat);

        String text = "Are you at the site? " + UUID.randomUUID();
        ChatSession.send(chat, text);
        String bharat = ChatSession.tokenOf("+919900000002", "Bharat@2024");
        JsonNode[] got = new JsonNode[1];
        AppHarness.waitFor(() -> {
            try {
                got[0] = ChatSession.withText(ChatSession.call("GET", "api/core/chat/all/" + ChatSession.ASHA + "/"
                        + (System.currentTimeMillis() + 60000), bharat, null).path("response"), text);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return got[0] != null;
        }, "the message in Bharat's conversation with Asha");
        assertNotNull(got[0]);
    }
}
