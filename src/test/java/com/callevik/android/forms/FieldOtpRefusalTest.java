package com.callevik.android.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What a phone field's verification rests on: the server refuses a wrong code, and the form is not sent with an unverified number. */
@RunWith(RobolectricTestRunner.class)
public class FieldOtpRefusalTest {
    @After
    public void closeScreens() {
        FormScreen.closeAll();
    }

    /** A wrong code keeps the sheet open with the server's refusal and the number unverified; an unverified number blocks the submit. */
    @Test
    public void aWrongCodeLeavesTheNumberUnverifiedAndTheFormUnsent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SubmitFormActivity a = FieldOtp.openCustomerForm(app);
        String phone = FieldOtp.typePhone(a, "9812345679");
        EnterMobileNumberOTPFragment sheet = FieldOtp.askForCode(a);
        String code = AppHarness.oneTimeCode(phone);
        FieldOtp.enterCode(sheet, code.equals("0000") ? "1111" : "0000");
        assertTrue(sheet.isAdded());
        android.widget.TextView error = sheet.requireView().findViewById(R.id.incorrect_otp);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Invalid one-time code", error.getText().toString());
        assertTrue(a.getSelectedIds().isEmpty());

        AppHarness.settle(1000);
        a.findViewById(R.id.button_submit_form).performClick();
        String refusal = app.getString(R.string.this_form_cannot_be_submitted_without_otp_verification_of_above_mentioned_mobile_number);
        AppHarness.until(() -> refusal.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), "the form refused for the unverified number");
        assertNull(a.getSupportFragmentManager().findFragmentByTag("confirmDialog"));
    }
}
