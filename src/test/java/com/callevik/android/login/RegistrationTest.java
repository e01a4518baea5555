package com.callevik.android.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.callevik.android.R;
import com.callevik.android.ui.login.signUp.RegistrationDetailsActivity;
import com.callevik.android.ui.login.signUp.SignUpSuccessfulActivity;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.lamudi.phonefield.PhoneEditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** Job 14: self sign-up on the company's registration form (its fields come from the company's sign-up schema). */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopServer() {
        SeedVariant.stop();
    }

    /** The login screen's sign-up button; the form filled with a name, a phone and an email. */
    private RegistrationDetailsActivity filledForm(String name, String phone, String email) throws Exception {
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
        LoginSteps.until(form, () -> ((Map<?, ?>) form.getAnswer2().getAnswer()).size() == typed, "the typed answers");
        return form;
    }

    private static void createAccount(Activity form) throws InterruptedException {
        form.findViewById(R.id.button_create_account).performClick();
        LoginSteps.until(form, () -> LoginSteps.dialog(form) != null, "the confirmation");
        LoginSteps.dialog(form).findViewById(R.id.positive_btn).performClick();
    }

    /** The server's one-time code route answers 200 for a registered phone only. */
    private static int otpStatusFor(String phone) throws Exception {
        URL url = new URL(System.getProperty("callevik.server") + "api/core/v2/auth/otp?phone=" + java.net.URLEncoder.encode(phone, "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        try {
            return c.getResponseCode();
        } finally {
            c.disconnect();
        }
    }

    // Job 14
    @Test
    public void theFilledFormRegistersTheUserAndShowsTheSuccessScreen() throws Exception {
        // A company whose sign-up asks for no verification of the phone or email.
        SeedVariant.start(seed -> ((ObjectNode) SeedVariant.authConfig(seed).get("signUpConfig")).putArray("verifyOn"));
        assertEquals(422, otpStatusFor("+919900000042"));
        RegistrationDetailsActivity form = filledForm("Kiran Mehta", "+919900000042", "kiran@demo.test");
        createAccount(form);
        assertEquals(SignUpSuccessfulActivity.class.getName(), LoginSteps.started(app).getComponent().getClassName());
        assertEquals(200, otpStatusFor("+919900000042"));
    }

    /** Runs the main looper for a while (the server's answer shows nothing on this screen). */
    private static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 1000;
        LoginSteps.until(() -> System.currentTimeMillis() > end, "the server's answer");
    }

    @Test
    public void aMissingNameUncheckedTermsOrAPhoneAlreadyRegisteredCreateNoAccount() throws Exception {
        SeedVariant.start(seed -> ((ObjectNode) SeedVariant.authConfig(seed).get("signUpConfig")).putArray("verifyOn"));
        RegistrationDetailsActivity form = filledForm("", "+919900000042", "kiran@demo.test");
        form.findViewById(R.id.button_create_account).performClick();
        ViewGroup fields = form.findViewById(R.id.addingContainer);
        LoginSteps.until(form, () -> fields.getChildAt(0).findViewById(R.id.validationMessage).getVisibility() == android.view.View.VISIBLE,
                "the name's validation message");
        assertEquals(null, LoginSteps.dialog(form));

        ((EditText) fields.getChildAt(0).findViewById(R.id.edit_text_edit_mode)).setText("Kiran Mehta");
        LoginSteps.until(form, () -> "Kiran Mehta".equals(((Map<?, ?>) form.getAnswer2().getAnswer()).get("name")), "the typed name");
        form.getTermsAndConditionsCheckbox().setChecked(false);
        form.findViewById(R.id.button_create_account).performClick();
        LoginSteps.until(form, () -> com.callevik.android.AppHarness.screen(form).contains("Please agree to terms and conditions to proceed"),
                "the terms reminder");
        assertEquals(null, LoginSteps.dialog(form));

        form.getTermsAndConditionsCheckbox().setChecked(true);
        ((PhoneEditText) fields.getChildAt(1).findViewById(R.id.phone_edit_text_phone)).getEditText().setText("+919900000002");
        LoginSteps.until(form, () -> "+919900000002".equals(((Map<?, ?>) form.getAnswer2().getAnswer()).get("phone")), "the typed phone");
        createAccount(form);
        settle();
        assertEquals(null, org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());
        assertEquals(422, otpStatusFor("+919900000042"));
    }

    @Test
    public void theSeedCompanyWantsAVerifiedPhoneSoAnUnverifiedSignUpCreatesNoAccount() throws Exception {
        RegistrationDetailsActivity form = filledForm("Kiran Mehta", "+919900000042", "kiran@demo.test");
        System.setProperty("callevik.server", com.callevik.android.AppHarness.serverUrl());
        createAccount(form);
        settle();
        assertEquals(null, org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());
        assertEquals(422, otpStatusFor("+919900000042"));
    }
}
