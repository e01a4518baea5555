package com.callevik.android.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;

import com.callevik.android.ActivityAssociatedUserAndGroupList;
import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.types.Preferences;
import com.callevik.android.ui.login.forgetPassword.ForgetPasswordActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Forgot password from the login details screen: email, one-time code, a new password by the rules. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
    @After
    public void freshServer() {
        AppHarness.resetServer(); // a seed user's password changes
    }

    @Test
    public void aLockedUserResetsThePasswordWithAOneTimeCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity details = LoginSteps.details(app, R.id.button_sign_in_with_email);
        details.findViewById(R.id.text_view_forgotten_password).performClick();
        Intent forgot = LoginSteps.started(app);
        assertEquals(ForgetPasswordActivity.class.getName(), forgot.getComponent().getClassName());
        Activity reset = LoginSteps.build(forgot);
        LoginSteps.type(reset, R.id.edit_text_email, "dev@demo.test");
        reset.findViewById(R.id.generateOTP).performClick();
        LoginSteps.until(() -> reset.findViewById(R.id.et1) != null, "the one-time code screen");
        LoginSteps.otp(reset, AppHarness.oneTimeCode("dev@demo.test"));
        reset.findViewById(R.id.button_continue_otp).performClick();
        LoginSteps.until(() -> reset.findViewById(R.id.edit_text_confirm_password) != null, "the new password screen");
        LoginSteps.type(reset, R.id.edit_text_password, "Dev@20266");
        LoginSteps.type(reset, R.id.edit_text_confirm_password, "Dev@20266");
        ((CheckBox) reset.findViewById(R.id.checkbox_terms_and_conditions)).setChecked(true);
        reset.findViewById(R.id.button_success_registration).performClick();
        LoginSteps.until(reset, () -> reset.findViewById(R.id.continue_btn) != null, "the password-reset message");
        reset.findViewById(R.id.continue_btn).performClick();
        assertEquals(ActivityAssociatedUserAndGroupList.class.getName(), LoginSteps.started(app).getComponent().getClassName());
        assertEquals("a0000000-0000-4000-8000-000000000004", new Preferences(app).getLoggedInUserIdString());
    }
}
