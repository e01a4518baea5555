package com.callevik.android.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.callevik.android.ActivityAssociatedUserAndGroupList;
import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.types.Preferences;
import com.lamudi.phonefield.PhoneInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** A company that signs its users in with a one-time code (secret type OTP) instead of a password. */
@RunWith(RobolectricTestRunner.class)
public class OtpLoginTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void otpCompany() throws Exception {
        startOtpCompany();
    }

    static void startOtpCompany() throws Exception {
        SeedVariant.start(seed -> SeedVariant.authConfig(seed).put("secretType", "OTP"));
    }

    @After
    public void stopServer() {
        SeedVariant.stop();
    }

    /** The login screen's phone option, a phone number, then the code screen. */
    static Activity codeSentTo(Application app, String phone) throws Exception {
        Activity details = LoginSteps.details(app, R.id.button_login);
        ((PhoneInputLayout) details.findViewById(R.id.view_phone_input_layout)).getEditText().setText(phone);
        details.findViewById(R.id.generateOTP).performClick();
        return details;
    }

    @Test
    public void aPhoneNumberAndTheCodeSentToItSignIn() throws Exception {
        Activity details = codeSentTo(app, "+919900000002");
        LoginSteps.until(details, () -> details.findViewById(R.id.mobile_number_otp) != null, "the one-time code screen");
        LoginSteps.otp(details, AppHarness.oneTimeCode("+919900000002"));
        details.findViewById(R.id.button_continue_otp).performClick();
        assertEquals(ActivityAssociatedUserAndGroupList.class.getName(), LoginSteps.started(app).getComponent().getClassName());
        assertEquals("a0000000-0000-4000-8000-000000000002", new Preferences(app).getLoggedInUserIdString());
    }

    @Test
    public void theEmailOptionSignsInWithTheCodeSentToTheEmail() throws Exception {
        Activity details = LoginSteps.details(app, R.id.button_sign_in_with_email);
        LoginSteps.type(details, R.id.edit_text_email, "chitra@demo.test");
        details.findViewById(R.id.generateOTP).performClick();
        LoginSteps.until(details, () -> details.findViewById(R.id.email_id_otp) != null, "the one-time code screen");
        LoginSteps.otp(details, AppHarness.oneTimeCode("chitra@demo.test"));
        details.findViewById(R.id.button_continue_otp).performClick();
        assertEquals(ActivityAssociatedUserAndGroupList.class.getName(), LoginSteps.started(app).getComponent().getClassName());
        assertEquals("chitra@demo.test", new Preferences(app).getLoggedInUserEmail());
    }
}
