package com.callevik.android.media;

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

import java.io.File;

import app.util3.FileUtilities;

/** The download's error path: a received picture the server cannot give. */
@RunWith(RobolectricTestRunner.class)
public class DownloadFailureTest {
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

}
