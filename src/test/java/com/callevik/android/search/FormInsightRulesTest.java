package com.callevik.android.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.TextView;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.models.FormSearchQuery;
import com.callevik.android.ui.filter.FormSearchFilterActivity;
import com.callevik.android.ui.form.FormInsightListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.UUID;

import navigation.AppContainer;

/** The form insights' rules: a custom range must start before it ends; a kept custom range keeps its own dates. */
@RunWith(RobolectricTestRunner.class)
public class FormInsightRulesTest {
    @Test
    public void aCustomRangeThatEndsBeforeItStartsIsRefusedAndAValidOneIsKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UUID form = UUID.fromString(FormInsightsTest.addSalesForm(ReportDataDialogTest.token("+919900000001", "Asha@2024")));
        AppHarness.signIn(app, "asha@demo.test", "Asha@2024");
        Intent open = new Intent(app, FormInsightListActivity.class).putExtra("modelForm", form)
                .putExtra("bundleModelGroup", UUID.fromString(FormInsightsTest.FIELD_TEAM));
        FormInsightListActivity insights = Robolectric.buildActivity(FormInsightListActivity.class, open).setup().get();
        Shadows.shadowOf(insights).clickMenuItem(R.id.activity_form_insight_edit_all);
        FormSearchFilterActivity filter = Robolectric.buildActivity(FormSearchFilterActivity.class,
                Shadows.shadowOf(insights).getNextStartedActivity()).setup().get();
        FormInsightsTest.spinner(filter.getWindow().getDecorView()).setSelection(7); // Custom
        TextView start = filter.findViewById(R.id.startDateTextView), end = filter.findViewById(R.id.endDateTextView);

        // as the date pickers write them: the end before the start
        start.setText("20 Dec 2026 10:00 AM");
        end.setText("10 Dec 2026 10:00 AM");
        filter.findViewById(R.id.tag_tv_continue).performClick();
        assertEquals("Start date should be smaller than End date", ShadowToast.getTextOfLatestToast());
        assertFalse(filter.isFinishing());
        assertEquals("Last 7 days", AppContainer.Companion.getInstance().getSearchQueryStore().findByFormId(form).get(0).getDateRange());

        end.setText("24 Dec 2026 06:30 PM");
        filter.findViewById(R.id.tag_tv_continue).performClick();
        assertTrue(filter.isFinishing());
        FormSearchQuery kept = AppContainer.Companion.getInstance().getSearchQueryStore().findByFormId(form).get(0);
        assertEquals("Custom", kept.getDateRange());
        SimpleDateFormat f = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());
        assertEquals(f.parse("20 Dec 2026 10:00 AM").getTime(), (long) kept.getStartDate());
        assertEquals(f.parse("24 Dec 2026 06:30 PM").getTime(), (long) kept.getEndDate());
    }

    @Test
    public void aDateChangedThenCancelledIsNotWrittenByALaterOkOnThePickersAsShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UUID form = UUID.fromString(FormInsightsTest.addSalesForm(ReportDataDialogTest.token("+919900000001", "Asha@2024")));
        AppHarness.signIn(app, "asha@demo.test", "Asha@2024");
        Intent open = new Intent(app, FormInsightListActivity.class).putExtra("modelForm", form)
                .putExtra("bundleModelGroup", UUID.fromString(FormInsightsTest.FIELD_TEAM));
        FormInsightListActivity insights = Robolectric.buildActivity(FormInsightListActivity.class, open).setup().get();
        Shadows.shadowOf(insights).clickMenuItem(R.id.activity_form_insight_edit_all);
        FormSearchFilterActivity filter = Robolectric.buildActivity(FormSearchFilterActivity.class,
                Shadows.shadowOf(insights).getNextStartedActivity()).setup().get();
        FormInsightsTest.spinner(filter.getWindow().getDecorView()).setSelection(7); // Custom
        TextView start = filter.findViewById(R.id.startDateTextView);

        // a year back on the date picker, then Cancel
        start.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        DatePicker date = picker.findViewById(R.id.datePicker);
        date.updateDate(date.getYear() - 1, date.getMonth(), date.getDayOfMonth());
        picker.findViewById(R.id.cancelBtn).performClick();

        // reopened, and OK on the pickers as they show
        start.performClick();
        picker = ShadowDialog.getLatestDialog();
        date = picker.findViewById(R.id.datePicker);
        String shown = new SimpleDateFormat("dd MMM yyyy", Locale.US)
                .format(new GregorianCalendar(date.getYear(), date.getMonth(), date.getDayOfMonth()).getTime());
        picker.findViewById(R.id.okBtn).performClick();
        assertTrue(start.getText().toString(), start.getText().toString().startsWith(shown));
    }
}
