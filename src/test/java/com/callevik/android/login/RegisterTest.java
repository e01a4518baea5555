package com.callevik.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.callevik.android.R;
import com.callevik.android.types.ActivityNavigator;
import com.callevik.android.ui.login.signUp.SignUpDetailsActivity;
import com.callevik.android.ui.register.RegisterActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Registering after a Google sign-in (the stand-in's account): its name and email are fixed, then sign-up details. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @Test
    public void aGoogleAccountFillsAndLocksNameAndEmailThenContinuesToSignUpDetails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity login = LoginSteps.loginScreen(app);
        new ActivityNavigator().openRegisterScreenReverse(login, true, new GoogleSignInAccount("kiran@demo.test", "Kiran Mehta"), false, false);
        Activity register = LoginSteps.build(LoginSteps.started(app));
        assertEquals(RegisterActivity.class, register.getClass());
        EditText name = register.findViewById(R.id.edit_text_name);
        EditText email = register.findViewById(R.id.edit_text_email);
        assertEquals("Kiran Mehta", name.getText().toString());
        assertEquals("kiran@demo.test", email.getText().toString());
        assertFalse(name.isEnabled());
        assertFalse(email.isEnabled());
        register.findViewById(R.id.signup_btn).performClick();
        assertEquals(SignUpDetailsActivity.class.getName(), LoginSteps.started(app).getComponent().getClassName());
    }

    /** The sign-up details go to the server, which starts the account and sends the phone its code. */
    @Test
    public void signUpDetailsStartTheAccountOnTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity login = LoginSteps.loginScreen(app);
        login.startActivity(new android.content.Intent(login, SignUpDetailsActivity.class)); // as RegisterActivity opens it
        Activity details = LoginSteps.build(LoginSteps.started(app));
        LoginSteps.type(details, R.id.edit_text_name, "Kiran Mehta");
        LoginSteps.type(details, R.id.edit_text_email, "kiran@demo.test");
        ((com.lamudi.phonefield.PhoneInputLayout) details.findViewById(R.id.view_phone_input_layout)).getEditText().setText("+919900000042");
        details.findViewById(R.id.continue_registration).performClick();
        assertEquals(app.getString(R.string.check_this_box_to_proceed), LoginSteps.text(details, R.id.incorrect_terms_and_conditions));
        ((android.widget.CheckBox) details.findViewById(R.id.checkbox_terms_and_conditions)).setChecked(true);
        details.findViewById(R.id.continue_registration).performClick();
        LoginSteps.until(details, () -> {
            try {
                return com.callevik.android.AppHarness.oneTimeCode("+919900000042").length() == 4;
            } catch (AssertionError none) {
                return false;
            }
        }, "the code the server sends the new phone");
    }
}
