package com.callevik.android.forms;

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


import java.util.UUID;

import navigation.AppContainer;

/** A Field Team form whose phone field must be verified with a one-time code, as Bharat's app shows it. */
final class FieldOtp {
    private FieldOtp() {
    }

    static final String SCHEMA = "{\"type\":\"object\",\"description\":\"form\",\"title\":\"Customer\","
            + "\"order\":[\"mobile\"],\"required\":[\"mobile\"],\"properties\":{"
            + "\"mobile\":{\"type\":\"string\",\"title\":\"Mobile\",\"description\":\"phone\",\"otpValidation\":\"MANDATORY\"}}}";

    /** Asha adds a Field Team form whose phone field must be verified; Bharat signs in (his app syncs it) and opens it. */
    static SubmitFormActivity openCustomerForm(Application app) throws Exception {
        String asha = Server.login("asha@demo.test", "Asha@2024");
        String formId = Server.call(asha, "POST", "api/core/form", "{\"groupId\":\"" + ServerReads.FIELD_TEAM
                + "\",\"name\":\"Customer\",\"schema\":" + SCHEMA + "}").path("formId").asText();
        android.app.Activity home = FormScreen.keep(AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024"));
        ModelForm form = AppContainer.Companion.getInstance().getFormDao().findByFormId(UUID.fromString(formId));
        SubmitFormActivity.openForm(form, home);
        SubmitFormActivity a = (SubmitFormActivity) FormScreen.keep(AppHarness.next(app));
        AppHarness.until(() -> a.getFormFragment().addingContainer != null && FormScreen.field(a, "mobile") != null, "the phone field");
        return a;
    }

    /** Types the number; returns it as the field sends it (with the country the field picked). */
    static String typePhone(SubmitFormActivity a, String phone) throws InterruptedException {
        com.callevik.android.ui.form.fields.PhoneFormField field = FormScreen.find(FormScreen.field(a, "mobile"), com.callevik.android.ui.form.fields.PhoneFormField.class);
        FormScreen.find(field.mPhoneEditText, EditText.class).setText(phone);
        AppHarness.settle(800);
        return field.mPhoneEditText.getPhoneNumber();
    }

    static EnterMobileNumberOTPFragment askForCode(SubmitFormActivity a) throws InterruptedException {
        View getOtp = FormScreen.field(a, "mobile").findViewById(R.id.get_otp_text_view);
        assertTrue("the code button is enabled for a valid number", getOtp.isEnabled());
        getOtp.performClick();
        AppHarness.until(() -> a.getFormFragment().getChildFragmentManager().findFragmentByTag("enterMobileOTP") != null, "the code sheet");
        return (EnterMobileNumberOTPFragment) a.getFormFragment().getChildFragmentManager().findFragmentByTag("enterMobileOTP");
    }

    static void enterCode(EnterMobileNumberOTPFragment sheet, String code) throws InterruptedException {
        int[] boxes = {R.id.et1, R.id.et2, R.id.et3, R.id.et4};
        for (int i = 0; i < 4; i++) ((EditText) sheet.requireView().findViewById(boxes[i])).setText(code.substring(i, i + 1));
        sheet.requireView().findViewById(R.id.button_continue_otp).performClick();
        AppHarness.settle(1000);
    }
}
