package com.callevik.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ui.Contacts.ViewSharedContactActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class SharedContactTest {
    /** A contact card a colleague shared in the group opens in the contact viewer, which dials, mails and saves it. */
    @Test
    public void receivedContactCardDialsMailsAndSaves() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String bharat = ChatSession.tokenOf("+919900000002", "Bharat@2024");
        String last = "Kumar" + UUID.randomUUID().toString().substring(0, 6);
        String card = "[{\"firstName\":\"Ravi\",\"lastName\":\"" + last + "\",\"phones\":[{\"type\":2,\"value\":\"+919812345678\"}],"
                + "\"emails\":[{\"type\":1,\"value\":\"ravi@example.test\"}],\"addresses\":[]}]";
        ChatSession.call("POST", "api/core/chat/group", bharat, new com.fasterxml.jackson.databind.ObjectMapper().createObjectNode()
                .put("groupId", ChatSession.GENERAL).put("type", "CONTACT").put("text", card).put("mode", "TOPIC")
                .put("hash", UUID.randomUUID().toString()).toString());

        Activity home = ChatSession.signIn(app, "asha@demo.test", "Asha@2024");
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        new ActivityNavigator().openChatScreenWithIntent(home, UUID.fromString(ChatSession.GENERAL), new Intent());
        Activity chat = AppHarness.next(app).get();
        ChatSession.waitFor(() -> ChatSession.shows(chat, "Ravi " + last), "the contact card in the conversation");
        View row = ChatSession.textView(chat.findViewById(android.R.id.content), "Ravi " + last);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        Activity viewer = AppHarness.next(app).get();
        assertEquals(ViewSharedContactActivity.class, viewer.getClass());
        String shown = AppHarness.screen(viewer);
        assertTrue(shown, shown.contains("+919812345678") && shown.contains("ravi@example.test"));

        AppHarness.answerPermissions(app, true);
        viewer.findViewById(R.id.btn_call1).performClick();
        AppHarness.answerPermissions(app, true);
        Intent dial = shadowOf(viewer).getNextStartedActivity();
        while (!Intent.ACTION_CALL.equals(dial.getAction()) && shadowOf(viewer).peekNextStartedActivity() != null)
            dial = shadowOf(viewer).getNextStartedActivity(); // past the permission screen's own starts
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:+919812345678", dial.getDataString());
        viewer.findViewById(R.id.btn_email1).performClick();
        Intent mail = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:ravi@example.test", mail.getDataString());
        viewer.findViewById(R.id.btn_add).performClick();
        Intent save = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, save.getAction());
        assertEquals("Ravi " + last, save.getStringExtra(ContactsContract.Intents.Insert.NAME));
        ArrayList<ContentValues> rows = save.getParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA);
        assertEquals(2, rows.size());
    }

    /** A card without a name is titled by its first number; one with neither name nor number reads Unknown and offers no number. */
    @Test
    public void cardWithoutNameOrNumberFallsBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.pointAppAtServer(app);
        Activity byNumber = Robolectric.buildActivity(ViewSharedContactActivity.class, new Intent(app, ViewSharedContactActivity.class)
                .putExtra("modelContact", "{\"phones\":[{\"type\":2,\"value\":\"+919800000099\"}],\"emails\":[],\"addresses\":[]}")).setup().get();
        assertEquals("+919800000099", ((android.widget.TextView) byNumber.findViewById(R.id.topicTitleName)).getText().toString());
        Activity blank = Robolectric.buildActivity(ViewSharedContactActivity.class, new Intent(app, ViewSharedContactActivity.class)
                .putExtra("modelContact", "{\"phones\":[],\"emails\":[],\"addresses\":[]}")).setup().get();
        assertEquals(app.getString(R.string.unknown), ((android.widget.TextView) blank.findViewById(R.id.topicTitleName)).getText().toString());
        assertEquals(View.GONE, blank.findViewById(R.id.view_2).getVisibility());
        assertEquals(View.GONE, blank.findViewById(R.id.locationBubble).getVisibility());
    }
}
