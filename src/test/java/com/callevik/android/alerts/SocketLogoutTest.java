package com.callevik.android.alerts;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.callevik.android.AppHarness;
import com.callevik.android.home.SignedIn;
import com.callevik.android.types.Preferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** The live socket also carries the server's forced logout: a locked account is signed out at once. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SocketLogoutTest {

    @BeforeClass
    public static void trustServer() throws Exception {
        SocketTest.trustServer();
    }

    @Test
    public void anAccountLockedElsewhereIsSignedOutOverTheSocket() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.home(app);
        AppHarness.waitFor(() -> Server.socketOpen(Server.ASHA), "the app's socket open");
        // Someone tries wrong passwords for Asha's account until the server locks it.
        for (int i = 0; i < 5; i++) {
            try {
                Server.login("asha@demo.test", "Wrong@2024");
            } catch (AssertionError refused) {
                // 422, then 423 once locked
            }
        }
        AppHarness.waitFor(() -> new Preferences(app).getLoggedInUserId() == null, "the phone signed out");
        assertEquals("", new Preferences(app).getLoggedInUserToken());
    }
}
