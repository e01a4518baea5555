package com.callevik.android.groups;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.ui.dashboard.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 31: the form-answer dashboard, opened by an intent to its manifest entry, counts a form's answers by status. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private static final String EXPENSES = "f0000000-0000-4000-8000-000000000002";

    @Test
    public void submittedAnswersAreCountedUnderTheirStatus() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.signIn(app, "asha@demo.test", "Asha@2024");
        for (String what : new String[]{"Taxi", "Lunch"})
            Server.send("POST", "api/core/forms/answers", "{\"groupId\":\"" + Server.FIELD_TEAM + "\",\"formId\":\"" + EXPENSES
                    + "\",\"answer\":{\"title\":\"" + what + "\",\"category\":\"Travel\",\"amount\":100}}");

        Intent open = new Intent(app, DashboardActivity.class).putExtra("groupId", Server.FIELD_TEAM.toString())
                .putExtra("formId", EXPENSES).putExtra("title", "Expenses");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, open).setup().get();
        ViewPager pages = dashboard.findViewById(R.id.filter_form_view_pager);
        AppHarness.waitFor(() -> pages.getAdapter() != null && pages.getChildCount() > 0, "the answers by status");
        AppHarness.screen(dashboard);
        View first = pages.getChildAt(0);
        assertEquals("SUBMITTED", ((TextView) first.findViewById(R.id.statusOfForms)).getText().toString());
        int submitted = 0; // other tests in this JVM may have sent answers too
        for (com.fasterxml.jackson.databind.JsonNode a : Server.send("GET", "api/core/form/answer/all/" + Server.FIELD_TEAM + "/"
                + EXPENSES + "/0/" + System.currentTimeMillis(), null).path("response"))
            if ("SUBMITTED".equals(a.path("status").asText())) submitted++;
        org.junit.Assert.assertTrue(submitted >= 2);
        assertEquals(String.valueOf(submitted), ((TextView) first.findViewById(R.id.textViewCount)).getText().toString());
    }
}
