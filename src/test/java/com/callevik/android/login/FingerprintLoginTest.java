package com.callevik.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.callevik.android.ActivityAssociatedUserAndGroupList;
import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.types.Preferences;
import com.callevik.android.ui.login.FingerprintLoginActivity;
import com.callevik.android.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The fingerprint screen: unlocking the signed-in app at start, and after a logout signing in again with the
 * stored password. The biometric prompt is Robolectric's stand-in, the device key store {@link AndroidKeyStoreStandIn}.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintLoginTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopServer() {
        SeedVariant.stop();
    }

    @Test
    public void withFingerprintUnlockOnTheAppOpensHomeOnlyAfterAScan() throws Exception {
        AppHarness.signIn(app, "asha@demo.test", "Asha@2024");
        Preferences preferences = new Preferences(app);
        // As the settings screen leaves them once both switches are on.
        preferences.setFingerprintLoginEnabled(true);
        preferences.setFingerprintUnlockEnabled(true);
        Shadows.shadowOf(app).clearNextStartedActivities();
        AppHarness.launch(app);
        AppHarness.next(app); // the company screen routes by the stored state
        Intent unlock = LoginSteps.started(app);
        assertEquals(FingerprintLoginActivity.class.getName(), unlock.getComponent().getClassName());
        Activity screen = LoginSteps.build(unlock);
        screen.findViewById(R.id.fingerprint_image_view).performClick();
        BiometricTest.scan(false);
        assertEquals(app.getString(R.string.some_error_occurred_please_try_again), LoginSteps.text(screen, R.id.title_textview));
        assertEquals(null, Shadows.shadowOf(app).getNextStartedActivity());
        screen.findViewById(R.id.fingerprint_image_view).performClick();
        BiometricTest.scan(true);
        assertEquals(ActivityAssociatedUserAndGroupList.class.getName(), LoginSteps.started(app).getComponent().getClassName());
    }

    @Test
    public void withoutASignedInUserTheUnlockScreenOffersThePasswordLogin() throws Exception {
        LoginSteps.loginScreen(app);
        Activity screen = LoginSteps.build(new Intent(app, FingerprintLoginActivity.class)); // as the login screen opens it
        screen.findViewById(R.id.use_password_textview).performClick();
        assertEquals(LoginActivity.class.getName(), LoginSteps.started(app).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /** Signs in, turns fingerprint sign-in on, logs out and answers the login screen that follows. */
    private Activity enableFingerprintThenLogOut() throws Exception {
        AndroidKeyStoreStandIn.install();
        Activity details = BiometricTest.signInToTheOffer(app);
        details.findViewById(R.id.enable_btn).performClick();
        BiometricTest.scan(true);
        Activity home = LoginSteps.build(LoginSteps.started(app));
        Shadows.shadowOf(home).clickMenuItem(R.id.log_out);
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Activity login = LoginSteps.build(LoginSteps.started(app));
        return login;
    }

    // After a logout the fingerprint button of the login screen signs in with the stored password.
    @Test
    public void afterLogoutAScanSignsInWithTheStoredPassword() throws Exception {
        Activity login = enableFingerprintThenLogOut();
        assertEquals(LoginActivity.class, login.getClass());
        login.findViewById(R.id.fingerprint_button).performClick();
        Activity screen = LoginSteps.build(LoginSteps.started(app));
        assertEquals(FingerprintLoginActivity.class, screen.getClass());
        screen.findViewById(R.id.fingerprint_image_view).performClick();
        BiometricTest.scan(true);
        LoginSteps.build(LoginSteps.started(app)); // the sign-in's success and initializing screens
        assertEquals(ActivityAssociatedUserAndGroupList.class.getName(), LoginSteps.started(app).getComponent().getClassName());
        assertEquals("a0000000-0000-4000-8000-000000000001", new Preferences(app).getLoggedInUserIdString());
    }

    // On the login screen, with no phone stored for the user, a scan starts no sign-in and leaves no "verifying" dialog up.
    @Test
    public void afterLogoutAScanWithoutAStoredPhoneLeavesNoDialogUp() throws Exception {
        Activity login = enableFingerprintThenLogOut();
        new Preferences(app).setLoggedInUserPhone("");
        login.findViewById(R.id.fingerprint_button).performClick();
        Activity screen = LoginSteps.build(LoginSteps.started(app));
        screen.findViewById(R.id.fingerprint_image_view).performClick();
        BiometricTest.scan(true);
        for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs())
            if (shown instanceof android.app.ProgressDialog && shown.isShowing())
                assertTrue(!app.getString(R.string.verifying_your_identity).equals(String.valueOf(Shadows.shadowOf((android.app.ProgressDialog) shown).getMessage())));
    }
    // A company that signs in by email first: a scan signs the user (no phone stored) in again with the email.
    @Test
    public void afterLogoutAScanSignsInByEmailWhereTheCompanyPutsEmailFirst() throws Exception {
        Activity login = enableFingerprintThenLogOut();
        Preferences preferences = new Preferences(app);
        preferences.setLoggedInUserPhone("");
        com.callevik.android.models.ModelCompanyConfig config = preferences.getModelCompanyConfig();
        config.getCompanyAuthConfig().getSignInOrder().clear();
        config.getCompanyAuthConfig().getSignInOrder().addAll(java.util.Arrays.asList("EMAIL", "PHONE"));
        preferences.setModelCompanyConfig(config);
        login.findViewById(R.id.fingerprint_button).performClick();
        Activity screen = LoginSteps.build(LoginSteps.started(app));
        screen.findViewById(R.id.fingerprint_image_view).performClick();
        BiometricTest.scan(true);
        LoginSteps.build(LoginSteps.started(app)); // the sign-in's success and initializing screens
        assertEquals(ActivityAssociatedUserAndGroupList.class.getName(), LoginSteps.started(app).getComponent().getClassName());
        assertEquals("a0000000-0000-4000-8000-000000000001", new Preferences(app).getLoggedInUserIdString());
    }
}
