package com.callevik.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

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
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Job 8: a company that signs its users in with a one-time code (secret type OTP) instead of a password. */
@RunWith(RobolectricTestRunner.class)
public class OtpLoginTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void otpCompany() throws Exception {
        SeedVariant.start(seed -> SeedVariant.authConfig(seed).put("secretType", "OTP"));
    }

    @After
    public void stopServer() {
        SeedVariant.stop();
    }

    /** The login screen's phone option, a phone number, then the code screen. */
    private Activity codeSentTo(String phone) throws Exception {
        Activity details = LoginSteps.details(app, R.id.button_login);
        ((PhoneInputLayout) details.findViewById(R.id.view_phone_input_layout)).getEditText().setText(phone);
        details.findViewById(R.id.generateOTP).performClick();
        return details;
    }

    // Job 8
    @Test
    public void aPhoneNumberAndTheCodeSentToItSignIn() throws Exception {
        Activity details = codeSentTo("+919900000002");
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

    @Test
    public void anUnknownNumberOrAWrongCodeIsRefusedAndTheCodeExpiresAfterFifteenMinutes() throws Exception {
        Activity details = codeSentTo("+919900000099");
        LoginSteps.until(details, () -> details.findViewById(R.id.incorrect_phone_number).getVisibility() == View.VISIBLE, "the refusal");
        assertEquals("This phone is not registered", LoginSteps.text(details, R.id.incorrect_phone_number));

        ((PhoneInputLayout) details.findViewById(R.id.view_phone_input_layout)).getEditText().setText("+919900000003");
        details.findViewById(R.id.generateOTP).performClick();
        LoginSteps.until(details, () -> details.findViewById(R.id.mobile_number_otp) != null, "the one-time code screen");
        String code = AppHarness.oneTimeCode("+919900000003");
        LoginSteps.otp(details, code.equals("0000") ? "1111" : "0000");
        details.findViewById(R.id.button_continue_otp).performClick();
        View error = details.findViewById(R.id.incorrect_otp);
        LoginSteps.until(details, () -> error.getVisibility() == View.VISIBLE, "the wrong code's answer");
        assertFalse(new Preferences(app).isUserLoggedInPref());

        ShadowLooper.idleMainLooper(15, TimeUnit.MINUTES);
        assertEquals(app.getString(R.string.otp_expired_please_resend_code_to_proceed), LoginSteps.text(details, R.id.incorrect_otp));
        assertFalse(details.findViewById(R.id.et1).isEnabled());
        assertFalse(details.findViewById(R.id.button_continue_otp).isEnabled());
        details.findViewById(R.id.otp_resend_button).performClick(); // resend opens after the first minute
        assertTrue(details.findViewById(R.id.et1).isEnabled());
    }
}
