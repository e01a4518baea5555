package com.callevik.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import com.callevik.android.R;
import com.callevik.android.ui.media.ImageSelectionActivity;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class SendMediaTest {
    /** Job 34: a photo picked through the attachment menu's document picker, captioned on the preview, is uploaded and reaches the group. */
    @Test
    public void photoPickedInAGroupIsUploadedAndSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImageSelectionActivity selection = Attach.preview(app, Attach.png(app, "site-photo.png"));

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
