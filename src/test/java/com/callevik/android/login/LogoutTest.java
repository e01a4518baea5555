package com.callevik.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.services.SPGCMListenerService;
import com.callevik.android.types.Preferences;
import com.callevik.android.ui.login.LoginActivity;
import com.callevik.android.ui.login.enterCompany.EnterCompanyActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/** Log out from home's menu; a forced logout pushed by the server. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void loggingOutFromHomeClearsTheSessionAndOpensLogin() throws Exception {
        Activity home = AppHarness.signIn(app, "asha@demo.test", "Asha@2024").get();
        Shadows.shadowOf(home).clickMenuItem(R.id.log_out);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), LoginSteps.started(app).getComponent().getClassName());
        assertTrue(home.isFinishing());
        Preferences preferences = new Preferences(app);
        assertEquals("", preferences.getLoggedInUserToken());
        assertNull(preferences.getLoggedInUserId());
        assertFalse(preferences.isUserLoggedInPref());
    }

    @Test
    public void aForcedLogoutPushEndsTheSessionAndReturnsToTheCompanyScreen() throws Exception {
        Activity home = AppHarness.signIn(app, "asha@demo.test", "Asha@2024").get();
        Bundle push = new Bundle();
        push.putString("type", "FORCED_LOGOUT");
        push.putString("notificationId", "5b4f2a10-1c9e-11f1-8000-000000000001");
        push.putString("data", "");
        Robolectric.setupService(SPGCMListenerService.class).onMessageReceived(new RemoteMessage(push));
        Intent next = LoginSteps.started(app);
        assertEquals(EnterCompanyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("BUNDLE_SHOW_FORCE_LOGOUT_MESSAGE", false));
        assertTrue(home.isFinishing());
        Preferences preferences = new Preferences(app);
        assertEquals("", preferences.getLoggedInUserToken());
        assertNull(preferences.getModelCompanyConfig());
    }
}
