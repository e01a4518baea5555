package com.callevik.android.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.database.SPOrmliteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import app.util3.FileUtilities;

/** Job 96: a received picture is downloaded to the phone from the server's uploaded bytes. */
@RunWith(RobolectricTestRunner.class)
public class DownloadMediaTest {
    /** Job 96 */
    @Test
    public void tappingAReceivedPictureSavesItsBytesOnThePhone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] picture = ReceivedMedia.jpeg(0x3366cc);
        ReceivedMedia.sendImage(ReceivedMedia.tokenOf("+919900000002", "Bharat@2024"), ReceivedMedia.GENERAL, "pump.jpg", "Pump house", picture);
        SPOrmliteHelper.getInstance().dropAllTables();
        Activity home = AppHarness.signIn(app, "asha@demo.test", "Asha@2024").get();
        Activity chat = ReceivedMedia.openConversation(app, home, ReceivedMedia.GENERAL);
        File images = FileUtilities.getMediaDirectory(".jpg");

        android.view.View download = ReceivedMedia.shown(chat.getWindow().getDecorView(), R.id.downloadProgressView);
        if (download != null) download.findViewById(R.id.circularProgress).performClick();
        ReceivedMedia.waitFor(() -> saved(images) != null && saved(images).length() == picture.length, "the downloaded picture");
        assertArrayEquals(picture, Files.readAllBytes(saved(images).toPath()));
        assertTrue(saved(images).getName().startsWith("pump_"));
    }

    static File saved(File dir) {
        File[] files = dir.listFiles((d, n) -> n.startsWith("pump_") && n.endsWith(".jpg"));
        return files == null || files.length == 0 ? null : files[0];
    }
}
