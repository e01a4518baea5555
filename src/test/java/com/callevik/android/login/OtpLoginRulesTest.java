package com.callevik.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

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

/** The rules of the one-time code login: unknown numbers, wrong codes, the code's 15-minute life, resend. */
@RunWith(RobolectricTestRunner.class)
public class OtpLoginRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void otpCompany() throws Exception {
        OtpLoginTest.startOtpCompany();
    }

    @After
    public void stopServer() {
        SeedVariant.stop();
    }

    @Test
    public void anUnknownNumberOrAWrongCodeIsRefusedAndTheCodeExpiresAfterFifteenMinutes() throws Exception {
        Activity details = OtpLoginTest.codeSentTo(app, "+919900000099");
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
