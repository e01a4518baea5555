package com.callevik.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.types.Preferences;
import com.callevik.android.ui.login.enterCompany.EnterCompanyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The blocked-login notice; its button is the only way on. */
@RunWith(RobolectricTestRunner.class)
public class ExpiryDetailsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aLockedAccountIsOfferedAPasswordResetAndAnExpiredOneGoesBackToTheCompanyScreen() throws Exception {
        // A locked account's login answers 423: the app opens the notice.
        Activity details = LoginSteps.details(app, R.id.button_sign_in_with_email);
        LoginSteps.type(details, R.id.edit_text_email, "dev@demo.test");
        LoginSteps.type(details, R.id.edit_text_password, "Dev@20245");
        details.findViewById(R.id.send_button_progress_bar).performClick();
        Activity locked = LoginSteps.build(LoginSteps.started(app));
        Preferences preferences = new Preferences(app);
        assertEquals(app.getString(R.string.reset_password), LoginSteps.text(locked, R.id.retry_btn));
        locked.findViewById(R.id.retry_btn).performClick();
        assertFalse(preferences.isAccountLocked());
        LoginSteps.until(() -> LoginSteps.dialog(locked) != null, "the reset confirmation");
        assertEquals(app.getString(R.string.are_you_sure_you_want_to_reset_your_password),
                ((android.widget.TextView) LoginSteps.dialog(locked).findViewById(R.id.titleTextView)).getText().toString());

        // An expired account is routed to the notice at start (StartupRouteTest); its button goes back to the company.
        preferences.setAccountExpired(true);
        new ActivityNavigator().openExpiryDetailsAndFinish(locked, false, true, false);
        Activity expired = LoginSteps.build(LoginSteps.started(app));
        assertEquals(app.getString(R.string.oops_your_account_has_expired), LoginSteps.text(expired, R.id.title_textview));
        expired.findViewById(R.id.retry_btn).performClick();
        assertFalse(preferences.isAccountExpired());
        assertEquals(EnterCompanyActivity.class.getName(), LoginSteps.started(app).getComponent().getClassName());
    }
}
