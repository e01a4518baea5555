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
    /** A photo picked through the attachment menu's document picker, captioned on the preview, is uploaded and reaches the group. */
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

    /** The server takes a media chat only once its bytes were put to the upload slot, and only with the slot's own signature. */
    @Test
    public void mediaChatNeedsItsBytesUploaded() throws Exception {
        String bharat = ChatSession.tokenOf("+919900000002", "Bharat@2024");
        JsonNode slot = ChatSession.call("POST", "api/core/media/group", bharat, "{\"groupId\":\"" + ChatSession.GENERAL
                + "\",\"contentType\":\"image/png\",\"fileName\":\"plan.png\"}").path("response");
        String chat = "{\"groupId\":\"" + ChatSession.GENERAL + "\",\"type\":\"IMAGE\",\"text\":\"plan\",\"mode\":\"TOPIC\",\"hash\":\""
                + UUID.randomUUID() + "\",\"media\":[{\"name\":\"plan.png\",\"contentType\":\"image/png\",\"url\":\"" + slot.path("getUrl").asText() + "\"}]}";
        assertEquals(422, ChatSession.call("POST", "api/core/chat/group", bharat, chat).path("status").asInt());

        String putUrl = slot.path("putUrl").asText();
        assertEquals(403, put(putUrl.replaceAll("sig=[^&]*", "sig=forged")));
        assertEquals(422, ChatSession.call("POST", "api/core/chat/group", bharat, chat).path("status").asInt());
        assertEquals(201, put(putUrl));
        JsonNode sent = ChatSession.call("POST", "api/core/chat/group", bharat, chat);
        assertTrue(sent.toString(), sent.path("status").asInt() < 300);
    }

    private static int put(String url) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "image/png");
        try (java.io.OutputStream out = c.getOutputStream()) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        return c.getResponseCode();
    }

    /** A photo on the preview is offered for drawing on; deleting the only attachment leaves the preview and sends nothing. */
    @Test
    public void deletingTheOnlyAttachmentLeavesThePreview() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImageSelectionActivity selection = Attach.preview(app, Attach.png(app, "blurred.png"));
        assertEquals(android.view.View.VISIBLE, selection.findViewById(R.id.image_annotation_selection).getVisibility());
        selection.findViewById(R.id.image_delete_selection).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(selection.isFinishing());
        Thread.sleep(2000);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        String bharat = ChatSession.tokenOf("+919900000002", "Bharat@2024");
        for (JsonNode c : ChatSession.groupChats(bharat, ChatSession.GENERAL))
            org.junit.Assert.assertFalse(c.toString(), c.path("media").toString().contains("blurred"));
    }
}
