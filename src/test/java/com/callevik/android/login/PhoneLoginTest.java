package com.callevik.android.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.callevik.android.ActivityAssociatedUserAndGroupList;
import com.callevik.android.R;
import com.callevik.android.types.Preferences;
import com.lamudi.phonefield.PhoneInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Phone number and password (the company's first sign-in option), then home. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
    @Test
    public void phoneAndPasswordLeadHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity details = LoginSteps.details(app, R.id.button_login);
        ((PhoneInputLayout) details.findViewById(R.id.view_phone_input_layout)).getEditText().setText("+919900000002");
        LoginSteps.type(details, R.id.edit_text_password, "Bharat@2024");
        details.findViewById(R.id.send_button_progress_bar).performClick();
        assertEquals(ActivityAssociatedUserAndGroupList.class.getName(), LoginSteps.started(app).getComponent().getClassName());
        assertEquals("a0000000-0000-4000-8000-000000000002", new Preferences(app).getLoggedInUserIdString());
    }
}
