package com.callevik.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.callevik.android.ActivityAssociatedUserAndGroupList;
import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.types.Preferences;
import com.callevik.android.ui.login.ExpiryDetailsActivity;
import com.lamudi.phonefield.PhoneInputLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the password login rests on: wrong-password count and lock, blocked accounts, two-step login, password rules. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void freshServer() {
        AppHarness.resetServer(); // these tests change seed users
    }

    private Activity emailDetails() throws Exception {
        return LoginSteps.details(app, R.id.button_sign_in_with_email);
    }

    private static void submit(Activity details, String email, String password) {
        LoginSteps.type(details, R.id.edit_text_email, email);
        LoginSteps.type(details, R.id.edit_text_password, password);
        details.findViewById(R.id.send_button_progress_bar).performClick();
    }

    @Test
    public void wrongPasswordsAreCountedWarnedOnceThenTheAccountLocks() throws Exception {
        Activity details = emailDetails();
        View error = details.findViewById(R.id.incorrect_password);
        for (int attempt = 1; attempt <= 3; attempt++) {
            submit(details, "gopal@demo.test", "Wrong@" + attempt + "xyz");
            AppHarness.waitFor(() -> error.getVisibility() == View.VISIBLE, "the answer to attempt");
            assertEquals("Wrong email or password", LoginSteps.text(details, R.id.incorrect_password));
        }
        submit(details, "gopal@demo.test", "Wrong@4xyz");
        AppHarness.waitFor(() -> ((FragmentActivity) details).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof DialogFragment), "the last-attempt warning");
        submit(details, "gopal@demo.test", "Wrong@5xyz");
        Intent blocked = LoginSteps.started(app);
        assertEquals(ExpiryDetailsActivity.class.getName(), blocked.getComponent().getClassName());
        Activity screen = LoginSteps.build(blocked);
        assertEquals(app.getString(R.string.login_attempts_exhausted), LoginSteps.text(screen, R.id.title_textview));
        assertTrue(new Preferences(app).isAccountLocked());
    }

    @Test
    public void anEmailTypedWithATrailingSpaceIsStoredTrimmed() throws Exception {
        submit(emailDetails(), "asha@demo.test ", "Asha@2024");
        assertEquals(ActivityAssociatedUserAndGroupList.class.getName(), LoginSteps.started(app).getComponent().getClassName());
        assertEquals("asha@demo.test", new Preferences(app).getEmailIdPref());
    }

    @Test
    public void lockedAndExpiredAccountsGetTheBlockedScreen() throws Exception {
        for (String email : new String[]{"dev@demo.test", "esha@demo.test"}) {
            submit(emailDetails(), email, email.startsWith("dev") ? "Dev@20245" : "Esha@2024");
            Intent blocked = LoginSteps.started(app);
            assertEquals(email, ExpiryDetailsActivity.class.getName(), blocked.getComponent().getClassName());
        }
    }

    @Test
    public void passwordThenOneTimeCodeSignsIn() throws Exception {
        Activity details = LoginSteps.details(app, R.id.button_login);
        ((PhoneInputLayout) details.findViewById(R.id.view_phone_input_layout)).getEditText().setText("+919900000007");
        LoginSteps.type(details, R.id.edit_text_password, "Gopal@2024");
        details.findViewById(R.id.send_button_progress_bar).performClick();
        LoginSteps.until(() -> details.findViewById(R.id.mobile_number_otp) != null, "the one-time code screen");
        LoginSteps.otp(details, AppHarness.oneTimeCode("+919900000007"));
        details.findViewById(R.id.button_continue_otp).performClick();
        assertEquals(ActivityAssociatedUserAndGroupList.class.getName(), LoginSteps.started(app).getComponent().getClassName());
        assertEquals("gopal@demo.test", new Preferences(app).getLoggedInUserEmail());
    }

    @Test
    public void anExpiredPasswordMustBeReplacedByOneThatKeepsTheRules() throws Exception {
        Activity details = emailDetails();
        submit(details, "farah@demo.test", "Farah@2024");
        LoginSteps.until(() -> details.findViewById(R.id.edit_text_confirm_password) != null, "the new password screen");
        View save = details.findViewById(R.id.button_success_registration);
        for (String weak : new String[]{"Sh@1a", "alllowercase@1", "NoDigits@here", "NoSymbol1here"}) {
            LoginSteps.type(details, R.id.edit_text_password, weak);
            LoginSteps.type(details, R.id.edit_text_confirm_password, weak);
            assertFalse(weak, save.isEnabled());
        }
        LoginSteps.type(details, R.id.edit_text_password, "Farah@2025");
        LoginSteps.type(details, R.id.edit_text_confirm_password, "Farah@2025");
        assertTrue(save.isEnabled());
        save.performClick();
        assertEquals(ActivityAssociatedUserAndGroupList.class.getName(), LoginSteps.started(app).getComponent().getClassName());
    }
}
