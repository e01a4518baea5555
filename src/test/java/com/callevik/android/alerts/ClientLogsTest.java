package com.callevik.android.alerts;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.callevik.android.AppHarness;
import com.callevik.android.analytics.logger.CallevikLogger;
import com.callevik.android.home.SignedIn;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Client log upload: home starts JobSyncWorker, which sends the log files once the network is up and deletes them. */
@RunWith(RobolectricTestRunner.class)
public class ClientLogsTest {

    private static JsonNode ashasLog() {
        try {
            for (JsonNode log : Server.kept("logs")) if (Server.ASHA.equals(log.path("userId").asText())) return log;
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theLogFilesWrittenSinceSignInAreUploadedAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.home(app);
        File dir = new File(CallevikLogger.getLogDirectory());
        AppHarness.waitFor(() -> dir.listFiles() != null && dir.listFiles().length > 0, "a log file written");
        GroupRefreshTest.networkUp(app);
        AppHarness.waitFor(() -> ashasLog() != null, "the logs stored by the server");
        // The server keeps the text of the files: the screens Asha went through, line by line.
        String firstLine = ashasLog().path("text").asText().split("\n")[0];
        assertTrue(firstLine, firstLine.startsWith("I/CALLEVIK_TAG: Event :: ") && firstLine.endsWith("SplashActivity\"} }"));
        // The uploaded lines go from the phone once the server has them (the logger may have started a new file since).
        AppHarness.waitFor(() -> {
            File[] left = dir.listFiles();
            if (left != null) for (File f : left) {
                try {
                    if (new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).contains(firstLine)) return false;
                } catch (java.io.IOException gone) {
                    // deleted while read
                }
            }
            return true;
        }, "the uploaded lines deleted from the phone");
    }
}
