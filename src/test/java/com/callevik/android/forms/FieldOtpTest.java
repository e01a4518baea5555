package com.callevik.android.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.EditText;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.alerts.Server;
import com.callevik.android.models.ModelForm;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP.EnterMobileNumberOTPFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import navigation.AppContainer;

/** Job 71: a form's phone field is verified with a one-time code the server sends and checks. */
@RunWith(RobolectricTestRunner.class)
public class FieldOtpTest {
    private static final String SCHEMA = "{\"type\":\"object\",\"description\":\"form\",\"title\":\"Customer\","
            + "\"order\":[\"mobile\"],\"required\":[\"mobile\"],\"properties\":{"
            + "\"mobile\":{\"type\":\"string\",\"title\":\"Mobile\",\"description\":\"phone\",\"otpValidation\":\"MANDATORY\"}}}";

    @After
    public void closeScreens() {
        FormScreen.closeAll();
    }

    /** Asha adds a Field Team form whose phone field must be verified; Bharat signs in (his app syncs it) and opens it. */
    private static SubmitFormActivity openCustomerForm(Application app) throws Exception {
        String asha = Server.login("asha@demo.test", "Asha@2024");
        String formId = Server.call(asha, "POST", "api/core/form", "{\"groupId\":\"" + ServerReads.FIELD_TEAM
                + "\",\"name\":\"Customer\",\"schema\":" + SCHEMA + "}").path("formId").asText();
        android.app.Activity home = FormScreen.keep(AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024"));
        ModelForm form = AppContainer.Companion.getInstance().getFormDao().findByFormId(UUID.fromString(formId));
        SubmitFormActivity.openForm(form, home);
        SubmitFormActivity a = (SubmitFormActivity) FormScreen.keep(AppHarness.next(app));
        FormScreen.until(() -> a.getFormFragment().addingContainer != null && FormScreen.field(a, "mobile") != null, "the phone field");
        return a;
    }

    /** Types the number; returns it as the field sends it (with the country the field picked). */
    private static String typePhone(SubmitFormActivity a, String phone) throws InterruptedException {
        com.callevik.android.ui.form.fields.PhoneFormField field = FormScreen.find(FormScreen.field(a, "mobile"), com.callevik.android.ui.form.fields.PhoneFormField.class);
        FormScreen.find(field.mPhoneEditText, EditText.class).setText(phone);
        FormScreen.settle(800);
        return field.mPhoneEditText.getPhoneNumber();
    }

    private static EnterMobileNumberOTPFragment askForCode(SubmitFormActivity a) throws InterruptedException {
        View getOtp = FormScreen.field(a, "mobile").findViewById(R.id.get_otp_text_view);
        assertTrue("the code button is enabled for a valid number", getOtp.isEnabled());
        getOtp.performClick();
        FormScreen.until(() -> a.getFormFragment().getChildFragmentManager().findFragmentByTag("enterMobileOTP") != null, "the code sheet");
        return (EnterMobileNumberOTPFragment) a.getFormFragment().getChildFragmentManager().findFragmentByTag("enterMobileOTP");
    }

    private static void enterCode(EnterMobileNumberOTPFragment sheet, String code) throws InterruptedException {
        int[] boxes = {R.id.et1, R.id.et2, R.id.et3, R.id.et4};
        for (int i = 0; i < 4; i++) ((EditText) sheet.requireView().findViewById(boxes[i])).setText(code.substring(i, i + 1));
        sheet.requireView().findViewById(R.id.button_continue_otp).performClick();
        FormScreen.settle(1000);
    }

    // Job 71
    @Test
    public void aPhoneFieldIsVerifiedWithTheCodeTheServerSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SubmitFormActivity a = openCustomerForm(app);
        String phone = typePhone(a, "9812345678");
        EnterMobileNumberOTPFragment sheet = askForCode(a);
        enterCode(sheet, AppHarness.oneTimeCode(phone));
        FormScreen.until(() -> a.getFormFragment().getChildFragmentManager().findFragmentByTag("enterMobileOTP") == null, "the code sheet to close");
        View field = FormScreen.field(a, "mobile");
        assertEquals(View.VISIBLE, field.findViewById(R.id.green_tick_icon).getVisibility());
        assertEquals(View.GONE, field.findViewById(R.id.get_otp_text_view).getVisibility());
        assertTrue(a.getSelectedIds().contains(phone));
    }

    /** A wrong code keeps the sheet open with the server's refusal and the number unverified; an unverified number blocks the submit. */
    @Test
    public void aWrongCodeLeavesTheNumberUnverifiedAndTheFormUnsent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SubmitFormActivity a = openCustomerForm(app);
        String phone = typePhone(a, "9812345679");
        EnterMobileNumberOTPFragment sheet = askForCode(a);
        String code = AppHarness.oneTimeCode(phone);
        enterCode(sheet, code.equals("0000") ? "1111" : "0000");
        assertTrue(sheet.isAdded());
        android.widget.TextView error = sheet.requireView().findViewById(R.id.incorrect_otp);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Invalid one-time code", error.getText().toString());
        assertTrue(a.getSelectedIds().isEmpty());

        FormScreen.settle(1000);
        a.findViewById(R.id.button_submit_form).performClick();
        String refusal = app.getString(R.string.this_form_cannot_be_submitted_without_otp_verification_of_above_mentioned_mobile_number);
        FormScreen.until(() -> refusal.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), "the form refused for the unverified number");
        assertNull(a.getSupportFragmentManager().findFragmentByTag("confirmDialog"));
    }
}
