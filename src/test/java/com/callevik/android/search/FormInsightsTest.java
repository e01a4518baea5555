package com.callevik.android.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.Jackson.FormQueryResult;
import com.callevik.android.models.FormSearchQuery;
import com.callevik.android.models.ModelForm;
import com.callevik.android.ui.filter.FormSearchFilterActivity;
import com.callevik.android.ui.form.FormInsightListActivity;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.UUID;

import navigation.AppContainer;

/** Form insights: the chart cards of a form's saved queries, computed by the server; a query's filter edited. */
@RunWith(RobolectricTestRunner.class)
public class FormInsightsTest {
    static final String FIELD_TEAM = ReportDataDialogTest.FIELD_TEAM;

    /** The admin adds a sales form with one saved chart query: the amount summed by product over the last 7 days. */
    static String addSalesForm(String adminToken) throws Exception {
        JsonNode r = ReportDataDialogTest.call("POST", "api/core/form", adminToken, "{\"groupId\":\"" + FIELD_TEAM + "\",\"name\":\"Sales\",\"schema\":"
                + "{\"type\":\"object\",\"description\":\"form\",\"title\":\"Sales\",\"order\":[\"product\",\"amount\"],\"properties\":{"
                + "\"product\":{\"type\":\"string\",\"title\":\"Product\",\"description\":\"textfield\"},"
                + "\"amount\":{\"type\":\"number\",\"title\":\"Amount\",\"description\":\"number\"}}},"
                + "\"queries\":[{\"queryName\":\"Amount by product\",\"fieldName\":\"amount\",\"fieldType\":\"number\",\"fieldDescription\":\"number\","
                + "\"operations\":[\"SUM\"],\"groupBy\":[\"product\"],\"dateRange\":\"Last 7 days\",\"display\":\"TABLE\",\"hidden\":false}]}");
        if (r.path("status").asInt() >= 300) throw new AssertionError(r.toString());
        return r.path("response").path("formId").asText();
    }

    static void sale(String token, String formId, String product, int amount) throws Exception {
        JsonNode r = ReportDataDialogTest.call("POST", "api/core/forms/answers", token, "{\"groupId\":\"" + FIELD_TEAM + "\",\"formId\":\"" + formId
                + "\",\"hash\":\"" + UUID.randomUUID() + "\",\"answer\":{\"product\":\"" + product + "\",\"amount\":" + amount + "}}");
        if (r.path("status").asInt() >= 300) throw new AssertionError(r.toString());
    }

    @Test
    public void insightsShowTheServersTotalsAndAnEditedRangeIsKeptAndRerun() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String formId = addSalesForm(ReportDataDialogTest.token("+919900000001", "Asha@2024"));
        String bharat = ReportDataDialogTest.token("+919900000002", "Bharat@2024");
        sale(bharat, formId, "Router", 1500);
        sale(bharat, formId, "Router", 700);
        sale(bharat, formId, "Modem", 300);
        AppHarness.signIn(app, "asha@demo.test", "Asha@2024");
        UUID form = UUID.fromString(formId);

        // nothing in the app starts the insights screen: the host starts it from its manifest entry
        Intent open = new Intent(app, FormInsightListActivity.class).putExtra("modelForm", form).putExtra("bundleModelGroup", UUID.fromString(FIELD_TEAM));
        FormInsightListActivity insights = Robolectric.buildActivity(FormInsightListActivity.class, open).setup().get();
        AppHarness.waitFor(() -> AppContainer.Companion.getInstance().getQueryResultStore().findByFormId(form) != null
                && AppHarness.screen(insights).contains("Amount by product"), "the chart card with the server's result");
        FormQueryResult result = AppContainer.Companion.getInstance().getQueryResultStore().findByFormId(form);
        assertTrue(String.valueOf(result.getData()), String.valueOf(result.getData()).contains("2200"));
        assertTrue(AppHarness.screen(insights).contains("\"Sales\""));

        // edit all queries' range: the filter screen keeps it and the list runs the queries again
        Shadows.shadowOf(insights).clickMenuItem(R.id.activity_form_insight_edit_all);
        Intent edit = Shadows.shadowOf(insights).getNextStartedActivity();
        FormSearchFilterActivity filter = Robolectric.buildActivity(FormSearchFilterActivity.class, edit).setup().get();
        spinner(filter.getWindow().getDecorView()).setSelection(4);
        filter.findViewById(R.id.tag_tv_continue).performClick();
        assertTrue(filter.isFinishing());
        assertEquals(20004, Shadows.shadowOf(filter).getResultCode());
        long before = result.getUpdatedOn();
        Shadows.shadowOf(insights).receiveResult(edit, 20004, Shadows.shadowOf(filter).getResultIntent());
        FormSearchQuery query = AppContainer.Companion.getInstance().getSearchQueryStore().findByFormId(form).get(0);
        assertEquals("Last 30 days", query.getDateRange());
        AppHarness.waitFor(() -> AppContainer.Companion.getInstance().getQueryResultStore().findByFormId(form).getUpdatedOn() > before, "the queries run again");
    }

    static Spinner spinner(View v) {
        if (v instanceof Spinner) return (Spinner) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Spinner s = spinner(((ViewGroup) v).getChildAt(i));
                if (s != null) return s;
            }
        return null;
    }
}
