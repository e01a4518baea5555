package com.callevik.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.callevik.android.R;
import com.callevik.android.ui.media.ImageSelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class PhotoSourcesTest {
    /** A photo picked from the gallery goes through the crop screen into the preview, ready to send. */
    @Test
    public void galleryPhotoIsCroppedIntoThePreview() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.app.Activity home = ChatSession.signIn(app, "asha@demo.test", "Asha@2024");
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        new com.callevik.android.types.ActivityNavigator().openChatScreenWithIntent(home, UUID.fromString(ChatSession.GENERAL), new android.content.Intent());
        android.app.Activity chat = com.callevik.android.AppHarness.next(app).get();
        com.callevik.android.AppHarness.screen(chat);
        Attach.menu(chat, chat.getString(R.string.gallery));
        org.robolectric.shadows.ShadowActivity.IntentForResult gallery = Attach.startedForResult(chat);
        org.robolectric.Shadows.shadowOf(chat).receiveResult(gallery.intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(Attach.png(app, "gate.png"))));
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = Attach.startedForResult(chat);
        android.app.Activity cropper = org.robolectric.Robolectric.buildActivity(com.yalantis.ucrop.UCropActivity.class, crop.intent).setup().get();
        org.robolectric.Shadows.shadowOf(chat).receiveResult(crop.intent, org.robolectric.Shadows.shadowOf(cropper).getResultCode(),
                org.robolectric.Shadows.shadowOf(cropper).getResultIntent());
        org.robolectric.shadows.ShadowActivity.IntentForResult preview = Attach.startedForResult(chat);
        assertEquals(ImageSelectionActivity.class.getName(), preview.intent.getComponent().getClassName());
        assertTrue(preview.intent.getStringExtra("Images"), preview.intent.getStringExtra("Images").contains("image"));
    }

    /** The crop screen writes the photo at the chat's image quality (25), not at quality 0. */
    @Test
    public void galleryPhotoIsCroppedAtTheChatsQuality() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.app.Activity home = ChatSession.signIn(app, "asha@demo.test", "Asha@2024");
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        new com.callevik.android.types.ActivityNavigator().openChatScreenWithIntent(home, UUID.fromString(ChatSession.GENERAL), new android.content.Intent());
        android.app.Activity chat = com.callevik.android.AppHarness.next(app).get();
        com.callevik.android.AppHarness.screen(chat);
        Attach.menu(chat, chat.getString(R.string.gallery));
        org.robolectric.shadows.ShadowActivity.IntentForResult gallery = Attach.startedForResult(chat);
        org.robolectric.Shadows.shadowOf(chat).receiveResult(gallery.intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(Attach.png(app, "gate.png"))));
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = Attach.startedForResult(chat);
        assertEquals(25, crop.intent.getIntExtra("com.yalantis.ucrop.CompressionQuality", -1));
    }

    /** A photo taken with the in-app camera from the attachment menu reaches the preview. */
    @Test
    public void cameraPhotoReachesThePreview() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.app.Activity home = ChatSession.signIn(app, "asha@demo.test", "Asha@2024");
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        new com.callevik.android.types.ActivityNavigator().openChatScreenWithIntent(home, UUID.fromString(ChatSession.GENERAL), new android.content.Intent());
        android.app.Activity chat = com.callevik.android.AppHarness.next(app).get();
        com.callevik.android.AppHarness.screen(chat);
        Attach.menu(chat, chat.getString(R.string.camera));
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = Attach.startedForResult(chat);
        // The camera host answers with the photo it took.
        org.robolectric.Shadows.shadowOf(chat).receiveResult(camera.intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().putExtra("URI_URI", android.net.Uri.fromFile(Attach.png(app, "meter-reading.png"))));
        org.robolectric.shadows.ShadowActivity.IntentForResult preview = Attach.startedForResult(chat);
        assertEquals(ImageSelectionActivity.class.getName(), preview.intent.getComponent().getClassName());
        assertTrue(preview.intent.getStringExtra("Images"), preview.intent.getStringExtra("Images").contains("image"));
    }
}
