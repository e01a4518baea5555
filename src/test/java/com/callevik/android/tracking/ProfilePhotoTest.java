package com.callevik.android.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.callevik.android.AppHarness;
import com.callevik.android.ApplicationFile;
import com.callevik.android.R;
import com.callevik.android.types.ActivityNavigator;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

/** I change my profile photo: picked from the gallery, cropped square, uploaded, set on my user. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePhotoTest {
    static final String BHARAT = "a0000000-0000-4000-8000-000000000002";

    /** A 40 x 20 picture in the phone's gallery. */
    static Uri galleryPicture(Application app) throws Exception {
        BufferedImage img = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) for (int y = 0; y < 20; y++) img.setRGB(x, y, x < 20 ? 0x2266aa : 0xaa6622);
        File f = new File(app.getExternalFilesDir(null), "beach.jpg");
        ImageIO.write(img, "jpg", f);
        return Uri.fromFile(f);
    }

    @Test
    public void aPhotoPickedFromTheGalleryIsCroppedSquareAndBecomesMyProfilePhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (ActivityController<? extends Activity> home = AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024")) {
            Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
            Shadows.shadowOf(app).clearNextStartedActivities();
            new ActivityNavigator().openProfile(home.get());
            Activity profile = AppHarness.next(app).get();

            AppHarness.answerPermissions(app, true); // the home screen's own request (location) comes first
            profile.findViewById(R.id.camera_actions).performClick();
            ShadowLooper.idleMainLooper();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            AppHarness.answerPermissions(app, true);
            Intent gallery = next(profile);
            assertEquals(Intent.ACTION_PICK, gallery.getAction());
            Shadows.shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(galleryPicture(app)));

            Intent crop = next(profile);
            assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
            Activity cropping = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
            Shadows.shadowOf(profile).receiveResult(crop, Shadows.shadowOf(cropping).getResultCode(), Shadows.shadowOf(cropping).getResultIntent());

            String[] url = new String[1];
            AppHarness.waitFor(() -> (url[0] = imageUrl()) != null, "the new photo on my user");
            HttpURLConnection c = (HttpURLConnection) new URL(url[0]).openConnection();
            try (InputStream in = c.getInputStream()) {
                BufferedImage uploaded = ImageIO.read(in);
                assertEquals(uploaded.getWidth(), uploaded.getHeight());
            }
            assertTrue(c.getContentType(), c.getContentType().startsWith("image/"));
        }
    }

    /** The new photo, tapped, opens in the full-screen viewer (not the one before it). */
    @Test
    public void theNewPhotoIsTheOneTheAvatarOpensFullScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (ActivityController<? extends Activity> home = AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024")) {
            Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
            Shadows.shadowOf(app).clearNextStartedActivities();
            new ActivityNavigator().openProfile(home.get());
            Activity profile = AppHarness.next(app).get();
            AppHarness.answerPermissions(app, true);
            String before = ApplicationFile.getInstance().getPreferences().getLoggedInImageUrl();
            profile.findViewById(R.id.camera_actions).performClick();
            ShadowLooper.idleMainLooper();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            AppHarness.answerPermissions(app, true);
            Intent gallery = next(profile);
            Shadows.shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(galleryPicture(app)));
            Intent crop = next(profile);
            Activity cropping = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
            Shadows.shadowOf(profile).receiveResult(crop, Shadows.shadowOf(cropping).getResultCode(), Shadows.shadowOf(cropping).getResultIntent());

            String[] url = new String[1];
            AppHarness.waitFor(() -> (url[0] = ApplicationFile.getInstance().getPreferences().getLoggedInImageUrl()) != null
                    && url[0].contains("/blob/") && !url[0].equals(before), "the new photo stored");
            ShadowLooper.idleMainLooper(); // the upload's event reaches the screen
            Shadows.shadowOf(app).clearNextStartedActivities();
            profile.findViewById(R.id.imgView).performClick();
            Intent viewer = next(profile);
            assertTrue(viewer.getStringExtra("mediaAnswer"), viewer.getStringExtra("mediaAnswer").contains(url[0]));
        }
    }

    static Intent next(Activity from) {
        ShadowLooper.idleMainLooper();
        Intent i = Shadows.shadowOf(from).getNextStartedActivity();
        // the permission library's own screen and its system request were answered already
        while (i != null && ("android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())
                || i.getComponent() != null && i.getComponent().getClassName().equals(com.karumi.dexter.DexterActivity.class.getName())))
            i = Shadows.shadowOf(from).getNextStartedActivity();
        if (i == null) throw new AssertionError("nothing started:\n" + AppHarness.screen(from));
        return i;
    }

    /** My user's photo as the server holds it (null until set). */
    static String imageUrl() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppHarness.serverUrl() + "api/core/user/profiles/" + BHARAT).openConnection();
            c.setRequestProperty("auth", token());
            try (InputStream in = c.getInputStream()) {
                JsonNode url = new ObjectMapper().readTree(in).path("response").path("imageUrl");
                return url.isTextual() && url.asText().contains("/blob/") ? url.asText() : null;
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String token;

    static String token() throws Exception {
        if (token == null) {
            HttpURLConnection c = (HttpURLConnection) new URL(AppHarness.serverUrl() + "api/core/v2/auth/login").openConnection();
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/json");
            c.setDoOutput(true);
            c.getOutputStream().write("{\"phone\":\"+919900000002\",\"password\":\"Bharat@2024\"}".getBytes());
            try (InputStream in = c.getInputStream()) {
                token = new ObjectMapper().readTree(in).path("response").path("token").asText();
            }
        }
        return token;
    }
}
