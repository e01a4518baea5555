package com.callevik.android.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.callevik.android.AppHarness;
import com.callevik.android.home.SignedIn;
import com.callevik.android.services.SPGCMListenerService;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push token: a token the messaging host issues is registered with the server for the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

    private static JsonNode registered(String token) {
        try {
            for (JsonNode t : Server.kept("pushTokens")) if (token.equals(t.path("token").asText())) return t;
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aNewTokenIsRegisteredForTheSignedInUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.home(app);
        Robolectric.buildService(SPGCMListenerService.class).create().get().onNewToken("fcm-token-asha-1");
        AppHarness.waitFor(() -> registered("fcm-token-asha-1") != null, "the token stored by the server");
        JsonNode stored = registered("fcm-token-asha-1");
        assertEquals(Server.ASHA, stored.path("userId").asText());
        assertEquals("ANDROID", stored.path("deviceType").asText());
    }

    @Test
    public void aTokenIssuedWhileSignedOutWaitsForTheDailyRefreshAtSignIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.pointAppAtServer(app);
        // Signed out: the token job has no session to register it under.
        Robolectric.buildService(SPGCMListenerService.class).create().get().onNewToken("fcm-token-before-sign-in");
        AppHarness.idleFor(2000);
        assertNull(registered("fcm-token-before-sign-in"));
        // Signing in queues the daily refresh, which registers the current token for the new session.
        SignedIn.home(app);
        AppHarness.waitFor(() -> registered("fcm-token-before-sign-in") != null, "the token registered after sign-in");
        assertEquals(Server.ASHA, registered("fcm-token-before-sign-in").path("userId").asText());
    }
}
