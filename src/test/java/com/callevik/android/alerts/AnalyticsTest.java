package com.callevik.android.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.callevik.android.AppHarness;
import com.callevik.android.helpers.ErrorReporter;
import com.callevik.android.home.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Analytics and crash reporting: what the app hands the Firebase stand-ins (they write it to logcat). */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    static List<String> handed(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) out.add(item.msg);
        return out;
    }

    @Test
    public void signingInReportsTheScreensAndTheUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.home(app);
        List<String> analytics = handed("FirebaseAnalytics");
        assertTrue(analytics.toString(), analytics.contains("event screen_opened Bundle[{Current=LoginActivity}]"));
        assertTrue(analytics.toString(), analytics.contains("event screen_opened Bundle[{Current=ActivityAssociatedUserAndGroupList}]"));
        assertTrue(analytics.toString(), analytics.contains("user property user_email=asha@demo.test"));
        List<String> crashes = handed("FirebaseCrashlytics");
        assertTrue(crashes.toString(), crashes.contains("user id Asha Rao"));
        assertTrue(crashes.toString(), crashes.contains("key user_phone=+919900000001"));
    }

    private static int count(List<String> lines, String prefix) {
        int n = 0;
        for (String line : lines) if (line.startsWith(prefix)) n++;
        return n;
    }

    private static int nonFatals(String message) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseCrashlytics"))
            if (item.throwable != null && message.equals(item.throwable.getMessage())) n++;
        return n;
    }

    @Test
    public void anErrorIsReportedWithTheUsersDetailsOnlyWhenTheyAreNotYetAttached() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.pointAppAtServer(app);
        // Before sign-in: the error goes with the (still empty) user details.
        ErrorReporter.logException(new IllegalStateException("before sign-in"));
        assertEquals(1, nonFatals("before sign-in"));
        assertTrue(count(handed("FirebaseCrashlytics"), "user id ") > 0);

        SignedIn.home(app);
        int userReports = count(handed("FirebaseCrashlytics"), "user id ");
        ErrorReporter.logException(new IllegalStateException("after sign-in"));
        assertEquals(1, nonFatals("after sign-in"));
        assertEquals(userReports, count(handed("FirebaseCrashlytics"), "user id "));
    }
}
