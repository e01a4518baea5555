package com.callevik.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.callevik.android.R;
import com.callevik.android.types.Preferences;
import com.callevik.android.ui.login.enterCompany.EnterCompanyActivity;
import com.callevik.android.ui.register.RegisterActivity;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login screen shows the company's sign-in options; "reset" leaves the company. */
@RunWith(RobolectricTestRunner.class)
public class LoginOptionsTest {
    @Test
    public void theCompanysSignInOrderDecidesTheOptionsAndResetLeavesTheCompany() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity login = LoginSteps.loginScreen(app);
        // signInOrder PHONE, EMAIL: phone first, email offered as the other option; sign-up is configured
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_layout).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.button_sign_in_with_email).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.button_sign_in_with_phone).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.signUp_layout).getVisibility());

        login.findViewById(R.id.text_view_reset_company).performClick();
        LoginSteps.until(() -> LoginSteps.dialog(login) != null, "the reset-company question");
        LoginSteps.dialog(login).findViewById(R.id.positive_btn).performClick();
        assertEquals(EnterCompanyActivity.class.getName(), LoginSteps.started(app).getComponent().getClassName());
        Preferences preferences = new Preferences(app);
        assertNull(preferences.getModelCompanyConfig());
        assertFalse(preferences.isFromEnterCompany());
    }

    @Test
    public void signUpWithoutASchemaOpensTheRegisterScreen() throws Exception {
        SeedVariant.start(seed -> ((ObjectNode) SeedVariant.authConfig(seed).get("signUpConfig")).remove("signUpSchema"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            Activity login = LoginSteps.loginScreen(app);
            login.findViewById(R.id.button_sign_up).performClick();
            assertEquals(RegisterActivity.class.getName(), LoginSteps.started(app).getComponent().getClassName());
        } finally {
            SeedVariant.stop();
        }
    }
}
