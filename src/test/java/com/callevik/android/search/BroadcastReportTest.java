package com.callevik.android.search;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.callevik.android.AppHarness;
import com.callevik.android.ui.alerts.BroadcastReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The broadcast report (nothing in the app starts it: the host starts it from its manifest entry) lists who responded and what they said. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastReportTest {
    @Test
    public void reportListsEachResponderWithTheirComment() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.signIn(app, "asha@demo.test", "Asha@2024").close();
        BroadcastReportActivity report = Robolectric.buildActivity(BroadcastReportActivity.class,
                new Intent(app, BroadcastReportActivity.class)).setup().get();
        String shown = AppHarness.screen(report);
        assertTrue(shown, shown.contains("\"Jordan\"") && shown.contains("\"I like it\""));
        assertTrue(shown, shown.contains("\"Casey\"") && shown.contains("\"not good\""));
    }
}
