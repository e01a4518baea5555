package com.callevik.android.forms;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.models.ModelForm;
import com.callevik.android.ui.form.SubmitFormActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.UUID;

import navigation.AppContainer;

/** A field with remote validation shows a validate button; tapping it asks the server and shows the outcome, or its refusal. */
@RunWith(RobolectricTestRunner.class)
public class RemoteValidationTest {
    static final String DEVICE_CHECK = "f0000000-0000-4000-8000-000000000005";

    @After
    public void closeScreens() {
        FormScreen.closeAll();
    }

    @Test
    public void validateButtonAsksTheServerAndShowsTheOutcome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<? extends Activity> home = AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024");
        FormScreen.keep(home);
        ModelForm form = AppContainer.Companion.getInstance().getFormDao().findByFormId(UUID.fromString(DEVICE_CHECK));
        SubmitFormActivity.openForm(form, home.get());
        SubmitFormActivity a = FormScreen.next(app, SubmitFormActivity.class);
        AppHarness.until(() -> a.getFormFragment() != null && a.getFormFragment().addingContainer != null
                && FormScreen.field(a, "serial") != null, "the form's fields");
        FormScreen.type(a, "serial", "SN-1042");
        AppHarness.settle(1500);
        FormScreen.field(a, "serial").findViewById(R.id.validation_text_view).performClick();
        AppHarness.until(() -> a.getSupportFragmentManager().findFragmentByTag("remoteValidationFailureSuccess") != null,
                "the validated popup");
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("remoteValidationFailureSuccess"));

        // Longer than the field allows (8): the server refuses it and the app shows the failure, not the success.
        FormScreen.type(a, "serial", "DC-77819-LONG");
        AppHarness.settle(1500);
        FormScreen.field(a, "serial").findViewById(R.id.validation_text_view).performClick();
        AppHarness.until(() -> a.getSupportFragmentManager().findFragmentByTag("remoteValidationFailureDialog") != null,
                "the refused popup");
        assertNull(a.getSupportFragmentManager().findFragmentByTag("remoteValidationFailureSuccess"));
    }
}
