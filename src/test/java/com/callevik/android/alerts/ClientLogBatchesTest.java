package com.callevik.android.alerts;

import static org.junit.Assert.assertEquals;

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
import java.util.ArrayList;
import java.util.List;

/** Client log upload: the files go up two at a time, each once, and the directory goes after the last batch. */
@RunWith(RobolectricTestRunner.class)
public class ClientLogBatchesTest {

    private static List<String> ashasLogs() {
        List<String> out = new ArrayList<>();
        try {
            for (JsonNode log : Server.kept("logs")) if (Server.ASHA.equals(log.path("userId").asText())) out.add(log.path("text").asText());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return out;
    }

    private static int count(List<String> texts, String line) {
        int n = 0;
        for (String t : texts) if (t.contains(line)) n++;
        return n;
    }

    @Test
    public void threeFilesGoUpInTwoBatchesEachFileOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.home(app);
        File dir = new File(CallevikLogger.getLogDirectory());
        AppHarness.waitFor(() -> dir.listFiles() != null && dir.listFiles().length == 1, "today's log file written");
        // Two older days' files still wait on the phone.
        Files.write(new File(dir, "2026-12-15_HASH(1)").toPath(), "I/CALLEVIK_TAG: Event :: day one\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "2026-12-16_HASH(1)").toPath(), "I/CALLEVIK_TAG: Event :: day two\n".getBytes(StandardCharsets.UTF_8));

        GroupRefreshTest.networkUp(app);
        AppHarness.waitFor(() -> ashasLogs().size() == 2, "two uploads stored by the server");
        List<String> logs = ashasLogs();
        assertEquals(1, count(logs, "Event :: day one"));
        assertEquals(1, count(logs, "Event :: day two"));
        assertEquals(1, count(logs, "SplashActivity"));
    }
}
