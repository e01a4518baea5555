package com.callevik.android.login;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.EditText;

import com.callevik.android.R;
import com.callevik.android.ui.login.signUp.RegistrationDetailsActivity;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.lamudi.phonefield.PhoneEditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The rules of self sign-up (job 14): required fields, the terms, a phone already registered, a company that verifies the phone. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopServer() {
        SeedVariant.stop();
    }

    @Test
    public void aMissingNameUncheckedTermsOrAPhoneAlreadyRegisteredCreateNoAccount() throws Exception {
        SeedVariant.start(seed -> ((ObjectNode) SeedVariant.authConfig(seed).get("signUpConfig")).putArray("verifyOn"));
        RegistrationDetailsActivity form = RegistrationTest.filledForm(app, "", "+919900000042", "kiran@demo.test");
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
        RegistrationTest.createAccount(form);
        RegistrationTest.settle();
        assertEquals(null, org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());
        assertEquals(422, RegistrationTest.otpStatusFor("+919900000042"));
    }

    @Test
    public void theSeedCompanyWantsAVerifiedPhoneSoAnUnverifiedSignUpCreatesNoAccount() throws Exception {
        RegistrationDetailsActivity form = RegistrationTest.filledForm(app, "Kiran Mehta", "+919900000042", "kiran@demo.test");
        System.setProperty("callevik.server", com.callevik.android.AppHarness.serverUrl());
        RegistrationTest.createAccount(form);
        RegistrationTest.settle();
        assertEquals(null, org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());
        assertEquals(422, RegistrationTest.otpStatusFor("+919900000042"));
    }
}
