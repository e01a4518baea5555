package com.callevik.android.search;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ReportData;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.reports.ReportDailogFragment;
import com.callevik.android.ui.reports.ReportDataDialogPresenter;
import com.callevik.android.ui.reports.fragment.ReportDataDialog;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import navigation.AppContainer;

/** A form's report field opens the report's data table, computed by the server. */
@RunWith(RobolectricTestRunner.class)
public class ReportDataDialogTest {
    static final String FIELD_TEAM = "b0000000-0000-4000-8000-000000000001";
    static final String SITE_VISIT = "f0000000-0000-4000-8000-000000000001";
    static final String SITE_VISITS_REPORT = "90000000-0000-4000-8000-000000000002";

    static JsonNode call(String method, String path, String token, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppHarness.serverUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) c.setRequestProperty("auth", token);
        if (json != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new ObjectMapper().readTree(in);
        }
    }

    static String token(String phone, String password) throws Exception {
        return call("POST", "api/core/v2/auth/login", null, "{\"phone\":\"" + phone + "\",\"password\":\"" + password + "\"}")
                .path("response").path("token").asText();
    }

    /** The admin adds a form whose one field shows the report in the given mode. */
    static void addReviewForm(String adminToken, String mode) throws Exception {
        JsonNode r = call("POST", "api/core/form", adminToken, "{\"groupId\":\"" + FIELD_TEAM + "\",\"name\":\"Visit review\",\"schema\":"
                + "{\"type\":\"object\",\"description\":\"form\",\"title\":\"Visit review\",\"order\":[\"visits\"],\"properties\":{\"visits\":"
                + "{\"type\":\"string\",\"title\":\"Visits so far\",\"description\":\"report\",\"formReportConfiguration\":{\"reportId\":\""
                + SITE_VISITS_REPORT + "\",\"reportDisplayConfiguration\":{\"mode\":\"" + mode + "\"}}}}}}");
        if (r.path("status").asInt() >= 300) throw new AssertionError(r.toString());
    }

    /** A member sends a Site Visit answer with the amount. */
    static void visit(String token, String customer, int amount) throws Exception {
        JsonNode r = call("POST", "api/core/forms/answers", token, "{\"groupId\":\"" + FIELD_TEAM + "\",\"formId\":\"" + SITE_VISIT
                + "\",\"hash\":\"" + UUID.randomUUID() + "\",\"answer\":{\"customer\":\"" + customer + "\",\"visitDate\":\"17 Dec 2026\""
                + ",\"amount\":" + amount + "}}");
        if (r.path("status").asInt() >= 300) throw new AssertionError(r.toString());
    }

    static SubmitFormActivity openReviewForm(Application app, Activity home) throws Exception {
        ModelForm form = null;
        for (ModelForm f : AppContainer.Companion.getInstance().getFormDao().getDao().queryForAll())
            if ("Visit review".equals(f.getName())) form = f;
        if (form == null) throw new AssertionError("the new form was not synced");
        Shadows.shadowOf(app).clearNextStartedActivities();
        SubmitFormActivity.openForm(form, home);
        SubmitFormActivity a = (SubmitFormActivity) AppHarness.next(app).get();
        AppHarness.waitFor(() -> a.getFormFragment().addingContainer != null
                && a.getFormFragment().addingContainer.findViewWithTag("visits") != null, "the report field");
        return a;
    }

    @Test
    public void aFormsReportFieldShowsTheReportsTableFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String asha = token("+919900000001", "Asha@2024");
        addReviewForm(asha, "view");
        String bharat = token("+919900000002", "Bharat@2024");
        visit(bharat, "Kiran Stores", 1200);
        visit(bharat, "Meera Traders", 800);
        Activity home = AppHarness.signIn(app, "asha@demo.test", "Asha@2024").get();
        SubmitFormActivity form = openReviewForm(app, home);

        reportField(form.getFormFragment().addingContainer.findViewWithTag("visits")).performClick();
        AppHarness.waitFor(() -> form.getSupportFragmentManager().findFragmentByTag("ReportDataFragment") instanceof ReportDataDialog, "the report dialog");
        ReportDataDialog dialog = (ReportDataDialog) form.getSupportFragmentManager().findFragmentByTag("ReportDataFragment");
        AppHarness.waitFor(() -> dialog.getDialog() != null && shown(dialog.getDialog()).contains("Site visits by status"), "the report on the dialog");
        // the table's rows, as the server computed them, are kept for the report node
        String rows = String.valueOf(AppContainer.Companion.getInstance().getReportDataRepository()
                .findByNodeId(UUID.fromString(SITE_VISITS_REPORT)).get(0).getRows());
        assertTrue(rows, rows.contains("2000"));
        // the bar chart has a data set for each of the report's two number columns
        com.github.mikephil.charting.charts.BarChart chart = dialog.getDialog().findViewById(R.id.reportBarChart);
        org.junit.Assert.assertEquals(2, chart.getData().getDataSetCount());
    }

    /** Adds the review form, signs Asha in, opens the form and taps its report field: her home screen, once the report is stored. */
    static ActivityController<? extends Activity> fetchSiteVisitsReport(Application app) throws Exception {
        addReviewForm(token("+919900000001", "Asha@2024"), "view");
        ActivityController<? extends Activity> home = AppHarness.signIn(app, "asha@demo.test", "Asha@2024");
        SubmitFormActivity form = openReviewForm(app, home.get());
        reportField(form.getFormFragment().addingContainer.findViewWithTag("visits")).performClick();
        AppHarness.waitFor(() -> !AppContainer.Companion.getInstance().getReportDataRepository()
                .findByNodeId(UUID.fromString(SITE_VISITS_REPORT)).isEmpty(), "the report stored");
        return home;
    }

    @Test
    public void theReportsSyncTimeIsStoredWithItsNode() throws Exception {
        fetchSiteVisitsReport(RuntimeEnvironment.getApplication());
        UUID node = UUID.fromString(SITE_VISITS_REPORT);
        assertTrue(AppContainer.Companion.getInstance().getNavigationNodeRepository().getDao().queryForId(node).getLastSyncTimeStamp() > 0);
    }

    @Test
    public void reportFieldsWithoutAReportTellTheUserAndOpenNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JsonNode r = call("POST", "api/core/form", token("+919900000001", "Asha@2024"), "{\"groupId\":\"" + FIELD_TEAM
                + "\",\"name\":\"Visit review\",\"schema\":{\"type\":\"object\",\"description\":\"form\",\"title\":\"Visit review\","
                + "\"order\":[\"noConfig\",\"noId\",\"unknown\",\"visits\"],\"properties\":{"
                + "\"noConfig\":{\"type\":\"string\",\"title\":\"No config\",\"description\":\"report\"},"
                + "\"noId\":{\"type\":\"string\",\"title\":\"No id\",\"description\":\"report\",\"formReportConfiguration\":{\"reportDisplayConfiguration\":{\"mode\":\"view\"}}},"
                + "\"unknown\":{\"type\":\"string\",\"title\":\"Unknown\",\"description\":\"report\",\"formReportConfiguration\":{\"reportId\":\""
                + UUID.randomUUID() + "\",\"reportDisplayConfiguration\":{\"mode\":\"view\"}}},"
                + "\"visits\":{\"type\":\"string\",\"title\":\"Visits\",\"description\":\"textfield\"}}}}");
        if (r.path("status").asInt() >= 300) throw new AssertionError(r.toString());
        Activity home = AppHarness.signIn(app, "asha@demo.test", "Asha@2024").get();
        SubmitFormActivity form = openReviewForm(app, home);
        String[][] cases = {{"noConfig", app.getString(R.string.text_form_report_configuration_not_found)},
                {"noId", app.getString(R.string.text_report_id_not_found)}, {"unknown", app.getString(R.string.text_report_not_found)}};
        for (String[] c : cases) {
            reportField(form.getFormFragment().addingContainer.findViewWithTag(c[0])).performClick();
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            org.junit.Assert.assertEquals(c[0], c[1], org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            org.junit.Assert.assertNull(form.getSupportFragmentManager().findFragmentByTag("ReportDataFragment"));
        }
    }

    /** Turning the phone while a report's table dialog shows rebuilds the screen instead of crashing on the lost report. */
    @Test
    public void turningThePhoneWithAReportTableShownKeepsTheScreen() throws Exception {
        visit(token("+919900000002", "Bharat@2024"), "Kiran Stores", 1200);
        ActivityController<? extends Activity> home = fetchSiteVisitsReport(RuntimeEnvironment.getApplication());
        ReportData report = AppContainer.Companion.getInstance().getReportDataRepository().findByNodeId(UUID.fromString(SITE_VISITS_REPORT)).get(0);
        ReportDataDialogPresenter.recreateTransposedColumns(report);
        ReportDailogFragment.newInstance(AppContainer.Companion.getInstance(), report, report, "Visits", (AppCompatActivity) home.get());
        ShadowLooper.idleMainLooper();
        home.recreate();
        ShadowLooper.idleMainLooper();
        assertNull(((AppCompatActivity) home.get()).getSupportFragmentManager().findFragmentByTag("inputDialogFragment"));
    }

    /** The report field the user taps, within the form's field of that key. */
    static View reportField(View v) {
        if (v instanceof com.callevik.android.ui.form.fields.ReportFormField) return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = reportField(((android.view.ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        return null;
    }

    /** Lays the dialog out on a phone-sized screen and lists its shown texts. */
    static String shown(android.app.Dialog d) {
        View root = d.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return dump(root);
    }

    static String dump(View v) {
        StringBuilder out = new StringBuilder();
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof android.widget.TextView) out.append(((android.widget.TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.append(dump(((android.view.ViewGroup) v).getChildAt(i)));
        return out.toString();
    }
}
