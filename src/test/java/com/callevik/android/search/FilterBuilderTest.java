package com.callevik.android.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.callevik.android.AppHarness;
import com.callevik.android.ApplicationFile;
import com.callevik.android.FilterActivity;
import com.callevik.android.R;
import com.callevik.android.SearchAllActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.UUID;

import navigation.AppContainer;

/** The older global search's Submissions page opens the older form filter builder (root FilterActivity) from its Filters chip. */
@RunWith(RobolectricTestRunner.class)
public class FilterBuilderTest {
    static final String SITE_VISIT = "f0000000-0000-4000-8000-000000000001";
    static final String EXPENSE_CLAIM = "f0000000-0000-4000-8000-000000000002";

    @Test
    public void aFormPickedInTheFilterBuilderIsReturnedToItsCaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.signIn(app, "asha@demo.test", "Asha@2024");

        String bharat = ReportDataDialogTest.token("+919900000002", "Bharat@2024");
        ReportDataDialogTest.visit(bharat, "Kiran Stores", 1200);
        ReportDataDialogTest.call("POST", "api/core/forms/answers", bharat, "{\"groupId\":\"" + ReportDataDialogTest.FIELD_TEAM + "\",\"formId\":\""
                + EXPENSE_CLAIM + "\",\"hash\":\"" + UUID.randomUUID() + "\",\"answer\":{\"title\":\"Taxi to the depot\",\"category\":\"Travel\",\"amount\":450}}");
        String group = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(
                AppContainer.getInstance().getGroupRepository().findGroup(UUID.fromString(ReportDataDialogTest.FIELD_TEAM)));
        SearchAllActivity search = Robolectric.buildActivity(SearchAllActivity.class,
                new Intent(app, SearchAllActivity.class).putExtra("bundleModelGroup", group)).setup().get();
        search.findViewById(R.id.submission_Layout).performClick();
        AppHarness.until(() -> shown(search).contains("Kiran Stores") && shown(search).contains("Taxi to the depot"), "the group's submissions");
        ViewGroup chip = (ViewGroup) ((ViewGroup) search.findViewById(R.id.filters_flexLayout)).getChildAt(0);
        Shadows.shadowOf(app).clearNextStartedActivities();
        chip.performClick();
        ShadowActivity.IntentForResult open = Shadows.shadowOf(search).getNextStartedActivityForResult();
        assertEquals(222, open.requestCode);
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, open.intent).setup().get();
        assertEquals(View.GONE, filter.findViewById(R.id.applyFilterButton).getVisibility());

        filter.findViewById(R.id.text_view_select).performClick();
        ShadowLooper.idleMainLooper();
        android.app.DialogFragment picker = (android.app.DialogFragment) filter.getFragmentManager().findFragmentByTag("spinnerFragment");
        ListView forms = find(picker.getDialog().getWindow().getDecorView());
        int siteVisit = -1;
        for (int i = 0; i < forms.getAdapter().getCount(); i++)
            if ("Site Visit".equals(String.valueOf(forms.getAdapter().getItem(i)))) siteVisit = i;
        assertTrue("Site Visit among the group's forms", siteVisit >= 0);
        forms.performItemClick(null, siteVisit, forms.getAdapter().getItemId(siteVisit));
        ShadowLooper.idleMainLooper();

        filter.findViewById(R.id.applyFilterButton).performClick();
        assertTrue(filter.isFinishing());
        assertEquals(222, Shadows.shadowOf(filter).getResultCode());
        assertEquals(SITE_VISIT, Shadows.shadowOf(filter).getResultIntent().getStringExtra("formId"));
        Shadows.shadowOf(search).receiveResult(open.intent, Shadows.shadowOf(filter).getResultCode(), Shadows.shadowOf(filter).getResultIntent());
        assertEquals("Site Visit (0)", ((TextView) chip.getChildAt(0)).getText().toString());
        // the search runs again with the chosen form: its submission is listed, the other form's is not
        AppHarness.until(() -> shown(search).contains("Kiran Stores") && !shown(search).contains("Taxi to the depot"), "the Site Visit submissions only");
    }

    /** Lays the screen out on a phone-sized window (the list binds only the rows that fit) and lists its shown texts. */
    static String shown(SearchAllActivity search) {
        View root = search.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
        return ReportDataDialogTest.dump(search.findViewById(android.R.id.content));
    }

    static ListView find(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = find(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        return null;
    }
}
