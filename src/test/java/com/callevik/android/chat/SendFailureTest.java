package com.callevik.android.chat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.database.SPOrmliteHelper;
import com.callevik.android.models.ModelChat;
import com.callevik.android.types.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.UUID;

/** SendChatJob's error path: a message the server refuses is stored as failed with the server's reason, not retried. */
@RunWith(RobolectricTestRunner.class)
public class SendFailureTest {
    @Test
    public void messageRefusedByTheServerIsMarkedFailedWithItsReason() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = ChatSession.signIn(app, "bharat@demo.test", "Bharat@2024");
        new ActivityNavigator().openChatScreenWithIntent(home, UUID.fromString(ChatSession.FIELD_TEAM), new Intent());
        Activity chat = AppHarness.next(app).get();
        AppHarness.screen(chat);
        String asha = ChatSession.tokenOf("+919900000001", "Asha@2024");
        String member = "api/core/group/member/" + ChatSession.FIELD_TEAM + "/" + ChatSession.BHARAT;
        ChatSession.call("DELETE", member, asha, null);
        String text = "Left the site " + UUID.randomUUID();
        try {
            ((EditText) chat.findViewById(R.id.popup_ed_one_to_one)).setText(text);
            chat.findViewById(R.id.sendMessageButton).performClick();

            ModelChat[] stored = new ModelChat[1];
            AppHarness.waitFor(() -> {
                try {
                    List<ModelChat> found = SPOrmliteHelper.getInstance().getChatDao().queryForEq(ModelChat.TEXT, text);
                    stored[0] = found.isEmpty() ? null : found.get(0);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                return stored[0] != null && "SUBMISSION_FAILED".equals(stored[0].getStatus());
            }, "the refused message stored as failed");
            assertTrue(stored[0].getFormSubmissionErrorMessage(), stored[0].getFormSubmissionErrorMessage().contains("not a member"));
            assertFalse(ChatSession.call("GET", "api/core/groups/chats/" + ChatSession.FIELD_TEAM, asha, null).toString().contains(text));
        } finally {
            ChatSession.call("POST", member, asha, null);
        }
    }
}
