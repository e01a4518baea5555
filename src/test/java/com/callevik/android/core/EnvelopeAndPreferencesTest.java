package com.callevik.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.callevik.android.AppHarness;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.exceptions.SPApiException;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.types.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.UUID;

import api.ApiClient;
import api.AuthService;

/** The reply envelope's success rule and the stored preferences that every job reads. */
@RunWith(RobolectricTestRunner.class)
public class EnvelopeAndPreferencesTest {

    @Test
    public void statusZeroAnd1007SucceedAndAnyOtherStatusThrowsTheServersMessage() {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.pointAppAtServer(app);
        AuthService auth = ApiClient.getInstance().createService(AuthService.class);

        SPResult config = ApiClient.executeOrThrow(auth.getCompanyConfig("demo")).body();
        assertEquals(0, config.getStatus());

        HashMap<String, Object> phone = new HashMap<>();
        phone.put("phone", "+919900000009");
        SPResult otpSent = ApiClient.executeOrThrow(auth.getSignupOtpForm("session-1", phone)).body();
        assertEquals(1007, otpSent.getStatus());

        try {
            ApiClient.executeOrThrow(auth.getCompanyConfig("no-such-company"));
            fail("a failed envelope must throw");
        } catch (SPApiException e) {
            assertEquals("Invalid domain name", e.getMessage());
        }
    }

    @Test
    public void storedCompanyConfigReadsBackAndLogoutKeepsOnlyTheLastUserAndServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Preferences preferences = AppHarness.pointAppAtServer(app);
        AuthService auth = ApiClient.getInstance().createService(AuthService.class);
        SPResult reply = ApiClient.executeOrThrow(auth.getCompanyConfig("demo")).body();
        preferences.setModelCompanyConfig(ApplicationFileMapper.configOf(reply));
        UUID user = UUID.randomUUID();
        preferences.setLoggedInUserId(user);
        preferences.setUserLoggedInWithToken("token-1");
        preferences.setFirstTimeLoggedInPref(false);

        Preferences later = new Preferences(app);
        String server = AppHarness.serverUrl().replaceAll("/$", "");
        assertEquals(server, later.getModelCompanyConfig().getBaseUrl());
        assertEquals(user, later.getLoggedInUserId());

        Preferences.clearAllPreferences();
        assertEquals(user, later.getLastLoggedInUserId());
        assertEquals(server, later.getLastCompanyBaseUrl());
        assertNull(later.getLoggedInUserId());
        assertEquals("", later.getLoggedInUserToken());
        assertTrue(later.isFirstTimeLoggedInPref());
    }

    /** The app's own mapper turns the envelope's response into the config, as EnterCompanyPresenter does. */
    private static final class ApplicationFileMapper {
        static ModelCompanyConfig configOf(SPResult reply) {
            return com.callevik.android.ApplicationFile.getInstance().getObjectMapper()
                    .convertValue(reply.getResponse(), ModelCompanyConfig.class);
        }
    }
}
