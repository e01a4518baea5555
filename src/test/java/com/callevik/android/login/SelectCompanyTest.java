package com.callevik.android.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.ui.login.ActivitySelectCompany;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** The older select-company screen (nothing starts it: opened from its manifest entry). */
@RunWith(RobolectricTestRunner.class)
public class SelectCompanyTest {
    @Test
    public void aSearchedCompanyIsPickedWithADesignation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.pointAppAtServer(app);
        ActivityController<ActivitySelectCompany> controller =
                Robolectric.buildActivity(ActivitySelectCompany.class, new Intent(app, ActivitySelectCompany.class)).setup();
        ActivitySelectCompany screen = controller.get();
        AutoCompleteTextView company = screen.findViewById(R.id.autoCompleteTextViewEnterCompany);
        company.setText("demo");
        LoginSteps.until(screen, () -> company.getAdapter().getCount() > 0, "the matching companies");
        View row = company.getAdapter().getView(0, null, null);
        assertEquals("Demo Field Services", ((android.widget.TextView) ((android.widget.RelativeLayout) row).getChildAt(0)).getText().toString());
        company.getOnItemClickListener().onItemClick(null, row, 0, 0);
        View designation = screen.findViewById(R.id.linearLayoutDesignationCompanyEmailId);
        LoginSteps.until(screen, () -> designation.getVisibility() == View.VISIBLE, "the designation fields");
        LoginSteps.type(screen, R.id.editTextDesignation, "Manager");
        LoginSteps.type(screen, R.id.editTextCompanyEmailId, "asha@demo.test");
        screen.findViewById(R.id.buttonAdd).performClick();
        Intent result = Shadows.shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        assertEquals("c0000000-0000-4000-8000-000000000001", result.getStringExtra("companyId"));
        assertEquals("Demo Field Services", result.getStringExtra("companyName"));
        assertEquals("Manager", result.getStringExtra("designation"));
    }
}
