package com.callevik.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragment;
import com.callevik.android.ui.login.signUp.RegistrationDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Map;

/** The rules of self sign-up: required fields, a verified phone, the terms, a phone already registered. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aMissingNameUncheckedTermsOrAPhoneAlreadyRegisteredCreateNoAccount() throws Exception {
        RegistrationDetailsActivity form = RegistrationTest.filledForm(app, "", "+919900000002", "kiran@demo.test");
        EnterMobileNumberOTPFragment sheet = RegistrationTest.codeSheet(form);
        RegistrationTest.enterCode(sheet, AppHarness.oneTimeCode("+919900000002"));
        LoginSteps.until(form, () -> !sheet.isAdded(), "the code sheet to close");
        form.findViewById(R.id.button_create_account).performClick();
        RegistrationTest.settle();
        assertEquals(null, LoginSteps.dialog(form));

        ViewGroup fields = form.findViewById(R.id.addingContainer);
        ((EditText) fields.getChildAt(0).findViewById(R.id.edit_text_edit_mode)).setText("Kiran Mehta");
        LoginSteps.until(form, () -> "Kiran Mehta".equals(((Map<?, ?>) form.getAnswer().getAnswer()).get("name")), "the typed name");
        form.getTermsAndConditionsCheckbox().setChecked(false);
        form.findViewById(R.id.button_create_account).performClick();
        LoginSteps.until(form, () -> AppHarness.screen(form).contains("Please agree to terms and conditions to proceed"),
                "the terms reminder");
        assertEquals(null, LoginSteps.dialog(form));

        form.getTermsAndConditionsCheckbox().setChecked(true);
        RegistrationTest.createAccount(form);
        LoginSteps.until(form, () -> AppHarness.screen(form).contains("This user is already registered"), "the server's refusal");
        assertEquals(null, Shadows.shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anUnverifiedPhoneOrAWrongCodeCreatesNoAccount() throws Exception {
        RegistrationDetailsActivity form = RegistrationTest.filledForm(app, "Kiran Mehta", "+919900000042", "kiran@demo.test");
        form.findViewById(R.id.button_create_account).performClick();
        RegistrationTest.settle();
        assertEquals(null, LoginSteps.dialog(form));

        EnterMobileNumberOTPFragment sheet = RegistrationTest.codeSheet(form);
        String code = AppHarness.oneTimeCode("+919900000042");
        RegistrationTest.enterCode(sheet, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        TextView error = sheet.requireView().findViewById(R.id.incorrect_otp);
        String wrong = form.getString(R.string.invalid_otp_entered_please_enter_the_correct_otp_sent_to_your_mobile_phone_email);
        LoginSteps.until(form, () -> wrong.equals(error.getText().toString()) && error.getVisibility() == View.VISIBLE, "the wrong code's message");
        assertTrue(sheet.isAdded());
        assertEquals(422, RegistrationTest.otpStatusFor("+919900000042"));
    }
}
