package com.callevik.android.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** What a phone field's verification rests on: a code sent again (after the minute's wait) replaces the first within the same session. */
@RunWith(RobolectricTestRunner.class)
public class FieldOtpResendTest {
    @After
    public void closeScreens() {
        FormScreen.closeAll();
    }

    @Test
    public void aResentCodeReplacesTheFirstAndVerifiesTheNumber() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SubmitFormActivity a = FieldOtp.openCustomerForm(app);
        String phone = FieldOtp.typePhone(a, "9812345670");
        EnterMobileNumberOTPFragment sheet = FieldOtp.askForCode(a);
        String first = AppHarness.oneTimeCode(phone);

        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        sheet.requireView().findViewById(R.id.otp_resend_button).performClick();
        AppHarness.settle(1500);
        String second = AppHarness.oneTimeCode(phone);
        // A new random four-digit code was sent (the same one again only once in 10,000 sends).
        assertNotEquals(first, second);
        FieldOtp.enterCode(sheet, first);
        assertEquals("Invalid one-time code", ((TextView) sheet.requireView().findViewById(R.id.incorrect_otp)).getText().toString());
        FieldOtp.enterCode(sheet, second);
        AppHarness.until(() -> a.getFormFragment().getChildFragmentManager().findFragmentByTag("enterMobileOTP") == null, "the code sheet to close");
        assertEquals(View.VISIBLE, FormScreen.field(a, "mobile").findViewById(R.id.green_tick_icon).getVisibility());
        assertTrue(a.getSelectedIds().contains(phone));
    }
}
