package com.callevik.android.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.callevik.android.AppHarness;
import com.callevik.android.FilterActivity;
import com.callevik.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 91: the older form filter builder (root FilterActivity). Its caller, the older global search (root
 * SearchAllActivity and its fragments), is among the files left out of the build for good.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterBuilderTest {
    static final String SITE_VISIT = "f0000000-0000-4000-8000-000000000001";

    /** Job 91 */
    @Test
    public void aFormPickedInTheFilterBuilderIsReturnedToItsCaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.signIn(app, "asha@demo.test", "Asha@2024");

        // nothing in the build starts it: the host starts it from its manifest entry
        Intent open = new Intent(app, FilterActivity.class).putExtra("groupId", ReportDataDialogTest.FIELD_TEAM);
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, open).setup().get();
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
