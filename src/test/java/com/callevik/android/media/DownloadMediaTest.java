package com.callevik.android.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.database.SPOrmliteHelper;
import com.callevik.android.types.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import app.util3.FileUtilities;

/** A received picture is downloaded to the phone from the server's uploaded bytes. */
@RunWith(RobolectricTestRunner.class)
public class DownloadMediaTest {
    @Test
    public void tappingAReceivedPictureSavesItsBytesOnThePhone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] picture = ReceivedMedia.jpeg(0x3366cc);
        ReceivedMedia.sendImage(ReceivedMedia.tokenOf("+919900000002", "Bharat@2024"), ReceivedMedia.GENERAL, "pump.jpg", "Pump <b> house", picture);
        SPOrmliteHelper.getInstance().dropAllTables();
        Activity home = AppHarness.signIn(app, "asha@demo.test", "Asha@2024").get();
        Activity chat = ReceivedMedia.openConversation(app, home, ReceivedMedia.GENERAL);
        File images = FileUtilities.getMediaDirectory(".jpg");
        ReceivedMedia.waitFor(() -> AppHarness.screen(chat).contains("\"Pump <b> house"), "the caption with its <b> as typed");

        android.view.View download = ReceivedMedia.shown(chat.getWindow().getDecorView(), R.id.downloadProgressView);
        if (download != null) download.findViewById(R.id.circularProgress).performClick();
        ReceivedMedia.waitFor(() -> saved(images) != null && saved(images).length() == picture.length, "the downloaded picture");
        assertArrayEquals(picture, Files.readAllBytes(saved(images).toPath()));
        assertTrue(saved(images).getName().startsWith("pump_"));
    }

    /**
     * The auto-download rules: with both auto-download settings off a received picture waits for a tap; once
     * the user allows mobile data (the network this phone is on), it downloads as the conversation shows it.
     */
    @Test
    public void aPictureDownloadsByItselfOnlyWhenTheSettingsAllowIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppHarness.signIn(app, "asha@demo.test", "Asha@2024").get();
        org.robolectric.Shadows.shadowOf(app).clearNextStartedActivities();
        new ActivityNavigator().openSettings(home);
        AppHarness.next(app).get().findViewById(R.id.auto_download_on_wifi_checkbox).performClick();
        byte[] picture = ReceivedMedia.jpeg(0x33cc66);
        ReceivedMedia.sendImage(ReceivedMedia.tokenOf("+919900000002", "Bharat@2024"), ReceivedMedia.GENERAL, "tank.jpg", "Water tank", picture);
        ReceivedMedia.openConversation(app, home, ReceivedMedia.GENERAL);
        AppHarness.settle(2000);
        assertNull(ReceivedMedia.saved("tank", picture.length));

        org.robolectric.Shadows.shadowOf(app).clearNextStartedActivities();
        new ActivityNavigator().openSettings(home);
        AppHarness.next(app).get().findViewById(R.id.auto_download_on_mobile_data_checkbox).performClick();
        ReceivedMedia.openConversation(app, home, ReceivedMedia.GENERAL);
        AppHarness.waitFor(() -> ReceivedMedia.saved("tank", picture.length) != null, "the picture downloaded by itself");
        assertArrayEquals(picture, Files.readAllBytes(ReceivedMedia.saved("tank", picture.length).toPath()));
    }

    static File saved(File dir) {
        File[] files = dir.listFiles((d, n) -> n.startsWith("pump_") && n.endsWith(".jpg"));
        return files == null || files.length == 0 ? null : files[0];
    }
}
