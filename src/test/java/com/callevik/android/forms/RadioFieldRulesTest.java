package com.callevik.android.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import navigation.AppContainer;

/** A string_list field laid out as RADIO (SelectFormField2) shows its options in edit mode and its answer read-only. */
@RunWith(RobolectricTestRunner.class)
public class RadioFieldRulesTest {
    @After
    public void closeScreens() {
        FormScreen.closeAll();
    }

    @Test
    public void aRadioLayoutStringListShowsInEditAndReadOnlyMode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<? extends Activity> home = AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024");
        FormScreen.keep(home);
        ModelForm form = AppContainer.Companion.getInstance().getFormDao().findByFormId(UUID.fromString(ServerReads.EXPENSE_CLAIM));
        SubmitFormActivity.openForm(form, home.get());
        SubmitFormActivity a = (SubmitFormActivity) FormScreen.keep(AppHarness.next(app));
        AppHarness.until(() -> a.getFormFragment().addingContainer != null && FormScreen.field(a, "amount") != null, "the form's fields");

        CommonFormField many = new CommonFormField(radio("modes", "array"), new ArrayList<>(Arrays.asList("Bus")), new ArrayList<>(Arrays.asList("Bus")), "EDIT", a.getFormFragment(), a, null);
        CommonFormField one = new CommonFormField(radio("mode", "string"), "Train", "Train", "EDIT", a.getFormFragment(), a, null);
        CommonFormField shown = new CommonFormField(radio("mode", "string"), "Train", "Train", "READ", a.getFormFragment(), a, null);
        a.getFormFragment().addingContainer.addView(many);
        a.getFormFragment().addingContainer.addView(one);
        a.getFormFragment().addingContainer.addView(shown);

        android.view.ViewGroup boxes = many.findViewById(R.id.checkBoxFlexBoxLayout);
        assertEquals(2, boxes.getChildCount());
        assertTrue(((CheckBox) boxes.getChildAt(0)).isChecked());
        assertTrue(((RadioButton) ((android.view.ViewGroup) one.findViewById(R.id.fieldRadioGroup)).getChildAt(1)).isChecked());
        assertEquals("Train", String.valueOf(((TextView) shown.findViewById(R.id.selectAnswerTextView)).getText()));
    }

    private static ModelSchemaProperty radio(String key, String type) {
        ModelSchemaProperty p = new ModelSchemaProperty();
        p.setFieldCompositeKey(key);
        p.setTitle(key);
        p.setType(type);
        p.setDescription("string_list");
        p.setLayout("radio");
        p.setEnumList(new ArrayList<>(Arrays.asList("Bus", "Train")));
        return p;
    }
}
