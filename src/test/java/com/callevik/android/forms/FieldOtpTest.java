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

/** A form's phone field is verified with a one-time code the server sends and checks. */
@RunWith(RobolectricTestRunner.class)
public class FieldOtpTest {
    @After
    public void closeScreens() {
        FormScreen.closeAll();
    }

    @Test
    public void aPhoneFieldIsVerifiedWithTheCodeTheServerSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SubmitFormActivity a = FieldOtp.openCustomerForm(app);
        String phone = FieldOtp.typePhone(a, "9812345678");
        EnterMobileNumberOTPFragment sheet = FieldOtp.askForCode(a);
        FieldOtp.enterCode(sheet, AppHarness.oneTimeCode(phone));
        AppHarness.until(() -> a.getFormFragment().getChildFragmentManager().findFragmentByTag("enterMobileOTP") == null, "the code sheet to close");
        View field = FormScreen.field(a, "mobile");
        assertEquals(View.VISIBLE, field.findViewById(R.id.green_tick_icon).getVisibility());
        assertEquals(View.GONE, field.findViewById(R.id.get_otp_text_view).getVisibility());
        assertTrue(a.getSelectedIds().contains(phone));
    }
}
