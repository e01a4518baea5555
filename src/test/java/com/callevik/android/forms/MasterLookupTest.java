package com.callevik.android.forms;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.models.ModelForm;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.fields.BaseFormField;
import com.callevik.android.ui.form.master.MasterBlockerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.UUID;

import navigation.AppContainer;

/** A master-backed field offers the master's rows (the configured column), from the phone or the server, and takes the one picked. */
@RunWith(RobolectricTestRunner.class)
public class MasterLookupTest {
    @After
    public void closeScreens() {
        FormScreen.closeAll();
    }

    @Test
    public void productFieldOffersTheMastersRows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<? extends Activity> home = AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024");
        FormScreen.keep(home);
        ModelForm form = AppContainer.Companion.getInstance().getFormDao().findByFormId(UUID.fromString(MasterSyncTest.STOCK_ORDER));
        SubmitFormActivity.openForm(form, home.get());
        MasterBlockerActivity blocker = FormScreen.next(app, MasterBlockerActivity.class);
        AppHarness.until(() -> blocker.findViewById(R.id.success_layout).getVisibility() == View.VISIBLE, "the synced screen");
        blocker.findViewById(R.id.continue_button).performClick();
        SubmitFormActivity a = FormScreen.next(app, SubmitFormActivity.class);
        AppHarness.until(() -> a.getFormFragment() != null && a.getFormFragment().addingContainer != null
                && FormScreen.field(a, "product") != null, "the form's fields");

        FormScreen.choose(a, "product", "Modem");
        assertEquals("Modem", FormScreen.find(FormScreen.field(a, "product"), BaseFormField.class).getValue());
        // A field with no offline filter looks its options up on the server (the column's values).
        FormScreen.choose(a, "code", "MDM-1");
        assertEquals("MDM-1", FormScreen.find(FormScreen.field(a, "code"), BaseFormField.class).getValue());
    }
}
