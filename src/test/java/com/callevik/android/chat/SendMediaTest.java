package com.callevik.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.media.ImageSelectionActivity;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class SendMediaTest {
    /** Job 34: a photo picked through the attachment menu's document picker, captioned on the preview, is uploaded and reaches the group. */
    @Test
    public void photoPickedInAGroupIsUploadedAndSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = ChatSession.signIn(app, "asha@demo.test", "Asha@2024");
        new ActivityNavigator().openChatScreenWithIntent(home, UUID.fromString(ChatSession.GENERAL), new Intent());
        ActivityChatScreen chat = (ActivityChatScreen) AppHarness.next(app).get();
        AppHarness.screen(chat);

        File photo = Attach.png(app, "site-photo.png");
        Attach.menu(chat, chat.getString(R.string.document));
        ShadowActivity.IntentForResult picker = Attach.startedForResult(chat);
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult preview = Attach.startedForResult(chat);
        assertEquals(ImageSelectionActivity.class.getName(), preview.intent.getComponent().getClassName());
        ImageSelectionActivity selection = Robolectric.buildActivity(ImageSelectionActivity.class, preview.intent).setup().get();

        String caption = "Report " + UUID.randomUUID();
        ((EditText) selection.findViewById(R.id.edit_selection_caption)).setText(caption);
        selection.findViewById(R.id.selection_action_send).performClick();

        String bharat = ChatSession.tokenOf("+919900000002", "Bharat@2024");
        JsonNode sent = Attach.groupChat(bharat, ChatSession.GENERAL, c -> caption.equals(c.path("text").asText())
                && c.path("media").size() > 0, "the photo chat on the server");
        assertEquals("IMAGE", sent.path("type").asText());
        JsonNode media = sent.path("media").get(0);
        assertEquals("image/png", media.path("contentType").asText());
        assertTrue(media.path("url").asText(), media.path("url").asText().contains("/blob/"));
    }
}
