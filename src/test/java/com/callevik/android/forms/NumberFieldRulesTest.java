package com.callevik.android.forms;

import android.app.Activity;
import android.app.Application;

import com.callevik.android.AppHarness;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.fields.CommonFormField;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.UUID;

import navigation.AppContainer;

/** What filling a form rests on: a number typed into a field whose stored answer is an empty text is taken as the value. */
@RunWith(RobolectricTestRunner.class)
public class NumberFieldRulesTest {
    @After
    public void closeScreens() {
        FormScreen.closeAll();
    }

    @Test
    public void aNumberTypedOverAnEmptyTextAnswerIsTaken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<? extends Activity> home = AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024");
        FormScreen.keep(home);
        ModelForm form = AppContainer.Companion.getInstance().getFormDao().findByFormId(UUID.fromString(ServerReads.EXPENSE_CLAIM));
        SubmitFormActivity.openForm(form, home.get());
        SubmitFormActivity a = (SubmitFormActivity) FormScreen.keep(AppHarness.next(app));
        AppHarness.until(() -> a.getFormFragment().addingContainer != null && FormScreen.field(a, "amount") != null, "the form's fields");

        ModelSchemaProperty count = new ModelSchemaProperty();
        count.setFieldCompositeKey("count");
        count.setTitle("Count");
        count.setType("number");
        count.setDescription("number");
        CommonFormField field = new CommonFormField(count, "", null, "EDIT", a.getFormFragment(), a, null);
        a.getFormFragment().addingContainer.addView(field);
        FormScreen.type(a, "count", "5");
        AppHarness.until(() -> Double.valueOf(5).equals(field.formField.getValue()), "the typed number taken, not " + field.formField.getValue());
    }
}
