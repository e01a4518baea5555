package com.callevik.android.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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
import org.robolectric.Shadows;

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

    @Test
    public void aPictureTheServerNoLongerHasIsNotSavedAndItsChatIsMarkedFailed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReceivedMedia.sendMissingImage(ReceivedMedia.tokenOf("+919900000002", "Bharat@2024"), ReceivedMedia.GENERAL, "gone.jpg");
        SPOrmliteHelper.getInstance().dropAllTables();
        Activity home = AppHarness.signIn(app, "asha@demo.test", "Asha@2024").get();
        Activity chat = ReceivedMedia.openConversation(app, home, ReceivedMedia.GENERAL);

        ReceivedMedia.tapDownloads(chat);
        java.util.UUID general = java.util.UUID.fromString(ReceivedMedia.GENERAL);
        ReceivedMedia.waitFor(() -> failed(general) != null, "the chat marked failed");
        com.callevik.android.models.ModelChat failed = failed(general);
        assertEquals(app.getString(R.string.download_failed), failed.getFormSubmissionErrorMessage());
        assertTrue(!failed.getMedia().get(0).getDownloaded() && !failed.getMedia().get(0).isDownloading());
        File[] left = FileUtilities.getMediaDirectory(".jpg").listFiles((d, n) -> n.startsWith("gone_"));
        assertTrue("a file was kept for a failed download", left == null || left.length == 0 || left[0].length() == 0);
    }

    static com.callevik.android.models.ModelChat failed(java.util.UUID group) {
        try {
            for (com.callevik.android.models.ModelChat c : navigation.AppContainer.Companion.getInstance().getChatDao().getAttachmentsInGroup(group))
                if ("SUBMISSION_FAILED".equals(c.getStatus())) return c;
            return null;
        } catch (java.sql.SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    static File saved(File dir) {
        File[] files = dir.listFiles((d, n) -> n.startsWith("pump_") && n.endsWith(".jpg"));
        return files == null || files.length == 0 ? null : files[0];
    }
}
