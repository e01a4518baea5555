package com.callevik.android.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.ui.login.signUp.RegistrationDetailsActivity;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragment;
import com.callevik.android.ui.login.signUp.SignUpSuccessfulActivity;
import com.lamudi.phonefield.PhoneEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** Self sign-up on the company's registration form (its fields come from the company's sign-up schema). */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The login screen's sign-up button; the form filled with a name, a phone and an email. */
    static RegistrationDetailsActivity filledForm(Application app, String name, String phone, String email) throws Exception {
        // A phone with an Indian SIM: the phone field's country, as of the seed's numbers.
        Shadows.shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("in");
        Activity login = LoginSteps.loginScreen(app);
        login.findViewById(R.id.button_sign_up).performClick();
        Intent intent = LoginSteps.started(app);
        assertEquals(RegistrationDetailsActivity.class.getName(), intent.getComponent().getClassName());
        RegistrationDetailsActivity form = (RegistrationDetailsActivity) LoginSteps.build(intent);
        ViewGroup fields = form.findViewById(R.id.addingContainer);
        ((EditText) fields.getChildAt(0).findViewById(R.id.edit_text_edit_mode)).setText(name);
        ((PhoneEditText) fields.getChildAt(1).findViewById(R.id.phone_edit_text_phone)).getEditText().setText(phone);
        ((EditText) fields.getChildAt(2).findViewById(R.id.edit_text_edit_mode)).setText(email);
        // The fields hand their text to the form after a short pause in typing.
        int typed = (name.isEmpty() ? 0 : 1) + 2;
        LoginSteps.until(form, () -> ((Map<?, ?>) form.getAnswer().getAnswer()).size() == typed, "the typed answers");
        return form;
    }

    /** The phone field's code button: the server sends a code, and the form opens its code sheet. */
    static EnterMobileNumberOTPFragment codeSheet(RegistrationDetailsActivity form) throws InterruptedException {
        ViewGroup fields = form.findViewById(R.id.addingContainer);
        fields.getChildAt(1).findViewById(R.id.get_otp_text_view).performClick();
        FragmentManager sheets = form.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getChildFragmentManager();
        LoginSteps.until(form, () -> sheets.findFragmentByTag("enterMobileOTP") != null, "the code sheet");
        return (EnterMobileNumberOTPFragment) sheets.findFragmentByTag("enterMobileOTP");
    }

    /** Types the code into the sheet and sends it. */
    static void enterCode(EnterMobileNumberOTPFragment sheet, String code) {
        for (int i = 0; i < 4; i++)
            ((EditText) sheet.requireView().findViewById(new int[]{R.id.et1, R.id.et2, R.id.et3, R.id.et4}[i])).setText(code.substring(i, i + 1));
        sheet.requireView().findViewById(R.id.button_continue_otp).performClick();
    }

    static void createAccount(Activity form) throws InterruptedException {
        form.findViewById(R.id.button_create_account).performClick();
        LoginSteps.until(form, () -> LoginSteps.dialog(form) != null, "the confirmation");
        LoginSteps.dialog(form).findViewById(R.id.positive_btn).performClick();
    }

    /** The server's one-time code route answers 200 for a registered phone only. */
    static int otpStatusFor(String phone) throws Exception {
        URL url = new URL(AppHarness.serverUrl() + "api/core/v2/auth/otp?phone=" + java.net.URLEncoder.encode(phone, "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        try {
            return c.getResponseCode();
        } finally {
            c.disconnect();
        }
    }

    @Test
    public void theFormWithItsPhoneVerifiedByCodeRegistersTheUserAndShowsTheSuccessScreen() throws Exception {
        // The seed company verifies the phone on sign-up.
        RegistrationDetailsActivity form = filledForm(app, "Kiran Mehta", "+919900000042", "kiran@demo.test");
        EnterMobileNumberOTPFragment sheet = codeSheet(form);
        enterCode(sheet, AppHarness.oneTimeCode("+919900000042"));
        LoginSteps.until(form, () -> !sheet.isAdded(), "the code sheet to close");
        View phone = ((ViewGroup) form.findViewById(R.id.addingContainer)).getChildAt(1);
        assertEquals(View.VISIBLE, phone.findViewById(R.id.green_tick_icon).getVisibility());
        createAccount(form);
        assertEquals(SignUpSuccessfulActivity.class.getName(), LoginSteps.started(app).getComponent().getClassName());
        assertEquals(200, otpStatusFor("+919900000042"));
    }

    /** Runs the main looper for a while (a form refused by the app or the server starts no screen). */
    static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 1000;
        LoginSteps.until(() -> System.currentTimeMillis() > end, "the server's answer");
    }
}
