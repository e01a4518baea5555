package com.callevik.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.callevik.android.ActivityAssociatedUserAndGroupList;
import com.callevik.android.R;
import com.callevik.android.types.Preferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowLooper;

/**
 * The offer to turn on fingerprint login after a sign-in.
 * The device's biometric prompt is Robolectric's stand-in (ShadowBiometricPrompt), which the test answers.
 */
@RunWith(RobolectricTestRunner.class)
public class BiometricTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopServer() {
        SeedVariant.stop();
    }

    /** Email sign-in of a user the company allows biometric login, up to the offer to turn it on. */
    static Activity signInToTheOffer(Application app) throws Exception {
        SeedVariant.start(seed -> SeedVariant.user(seed, "asha@demo.test").put("biometricAuthAllowed", true));
        Activity details = LoginSteps.details(app, R.id.button_sign_in_with_email);
        LoginSteps.type(details, R.id.edit_text_email, "asha@demo.test");
        LoginSteps.type(details, R.id.edit_text_password, "Asha@2024");
        details.findViewById(R.id.send_button_progress_bar).performClick();
        LoginSteps.until(details, () -> details.findViewById(R.id.enable_btn) != null, "the offer to turn on fingerprint login");
        return details;
    }

    static void scan(boolean accepted) {
        ShadowLooper.idleMainLooper();
        if (accepted) ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        else ShadowBiometricPrompt.failCurrentSessionOnce();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void afterSignInAScanTurnsOnFingerprintLoginAndGoesHome() throws Exception {
        Activity details = signInToTheOffer(app);
        details.findViewById(R.id.enable_btn).performClick();
        scan(true);
        assertEquals(ActivityAssociatedUserAndGroupList.class.getName(), LoginSteps.started(app).getComponent().getClassName());
        assertTrue(new Preferences(app).isFingerprintLoginEnabled());
    }

    @Test
    public void aFailedScanOrDoItLaterLeavesFingerprintLoginOffAndTheOfferIsMadeOnce() throws Exception {
        Activity details = signInToTheOffer(app);
        details.findViewById(R.id.enable_btn).performClick();
        scan(false);
        assertEquals(app.getString(R.string.some_error_occurred_please_try_again), LoginSteps.text(details, R.id.title_textview));
        assertFalse(new Preferences(app).isFingerprintLoginEnabled());
        details.findViewById(R.id.do_it_later_textview).performClick();
        ShadowLooper.idleMainLooper();
        LoginSteps.dialog(details).findViewById(R.id.positive_btn).performClick();
        Intent home = LoginSteps.started(app);
        assertEquals(ActivityAssociatedUserAndGroupList.class.getName(), home.getComponent().getClassName());
        assertFalse(new Preferences(app).isFingerprintLoginEnabled());
        // The offer is made once: after a logout the next sign-in goes straight home.
        Shadows.shadowOf(LoginSteps.build(home)).clickMenuItem(R.id.log_out);
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        LoginSteps.build(LoginSteps.started(app)).findViewById(R.id.button_sign_in_with_email).performClick();
        Activity again = LoginSteps.build(LoginSteps.started(app));
        LoginSteps.type(again, R.id.edit_text_email, "asha@demo.test");
        LoginSteps.type(again, R.id.edit_text_password, "Asha@2024");
        again.findViewById(R.id.send_button_progress_bar).performClick();
        assertEquals(ActivityAssociatedUserAndGroupList.class.getName(), LoginSteps.started(app).getComponent().getClassName());
    }
}
