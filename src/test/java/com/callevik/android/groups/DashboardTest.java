package com.callevik.android.groups;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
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
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.bralenix.ChoiceSheet;
import app.dialogs.SpinnerDialogFragment;

/** The form-answer dashboard, opened by an intent to its manifest entry, counts a form's answers by status; its filters and sort answer the user. */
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

        // The drawer's fields and statuses open their pickers.
        int[] pickers = {R.id.field_names_to_displayed, R.id.StatusesToDisplayed};
        for (int i = 0; i < pickers.length; i++) {
            dashboard.findViewById(pickers[i]).performClick();
            AppHarness.settle(300);
            SpinnerDialogFragment shown = (SpinnerDialogFragment) dashboard.getFragmentManager().findFragmentByTag("spinnerFragment");
            assertEquals(i == 0 ? "Select fields" : "Select Status", shown.getTitle());
            shown.dismiss();
            AppHarness.settle(300);
        }
        // The sort takes a field from its sheet, then flips.
        dashboard.findViewById(R.id.text_view_sort_by_item).performClick();
        AppHarness.settle(300);
        ChoiceSheet sheet = (ChoiceSheet) dashboard.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ChoiceSheet).findFirst().get();
        ((ListView) sheet.getView().findViewById(R.id.bottom_sheet_list)).performItemClick(null, 0, 0);
        assertEquals("What for", ((TextView) dashboard.findViewById(R.id.text_view_sort_by_item)).getText().toString());
        dashboard.findViewById(R.id.sort_up_down).performClick();
        assertEquals(R.drawable.ic_arrow_downward_black_24dp, Shadows.shadowOf(((ImageView) dashboard.findViewById(R.id.sort_up_down)).getDrawable()).getCreatedFromResId());
        // A range that starts on its last day (today) is refused when the filters are done.
        dashboard.findViewById(R.id.start_date).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.settle(300);
        ArrayList<View> done = new ArrayList<>();
        dashboard.findViewById(R.id.nav_view).findViewsWithText(done, dashboard.getString(R.string.done), View.FIND_VIEWS_WITH_TEXT);
        done.get(0).performClick();
        assertEquals(dashboard.getString(R.string.start_date_is_invalid), ShadowToast.getTextOfLatestToast());
    }

    /** Turning the phone rebuilds the dashboard, whose status pages the system recreates empty, and the answers are fetched again. */
    @Test
    public void turningThePhoneRebuildsTheDashboard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.signIn(app, "asha@demo.test", "Asha@2024");
        Intent open = new Intent(app, DashboardActivity.class).putExtra("groupId", Server.FIELD_TEAM.toString())
                .putExtra("formId", EXPENSES).putExtra("title", "Expenses");
        org.robolectric.android.controller.ActivityController<DashboardActivity> screen = Robolectric.buildActivity(DashboardActivity.class, open).setup();
        ViewPager before = screen.get().findViewById(R.id.filter_form_view_pager);
        AppHarness.waitFor(() -> before.getAdapter() != null && before.getChildCount() > 0, "the answers by status");

        screen.recreate();
        ViewPager pages = screen.get().findViewById(R.id.filter_form_view_pager);
        AppHarness.waitFor(() -> pages.getAdapter() != null && pages.getChildCount() > 0, "the answers by status again");
        org.junit.Assert.assertFalse(screen.get().isFinishing());
    }

    /** Ticking a status off and pressing the select-all toggle selects every status again. */
    @Test
    public void selectAllAfterUntickingOneStatusSelectsThemAll() throws Exception {
        DashboardActivity dashboard = openExpensesDashboard();
        dashboard.findViewById(R.id.StatusesToDisplayed).performClick();
        AppHarness.settle(300);
        SpinnerDialogFragment shown = (SpinnerDialogFragment) dashboard.getFragmentManager().findFragmentByTag("spinnerFragment");
        com.callevik.android.adapters.SelectionListAdapter statuses = (com.callevik.android.adapters.SelectionListAdapter) shown.getAdapter();
        int all = statuses.getAllItems().size();
        org.junit.Assert.assertTrue(all > 1);
        assertEquals(all, statuses.getSelectedItems().size());
        ListView list = shown.getView().findViewById(R.id.simpleListView);
        list.performItemClick(null, 0, 0);
        assertEquals(all - 1, statuses.getSelectedItems().size());
        shown.getView().findViewById(R.id.select_deselect_all_button).performClick();
        assertEquals(all, statuses.getSelectedItems().size());
    }

    private static DashboardActivity openExpensesDashboard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.signIn(app, "asha@demo.test", "Asha@2024");
        Intent open = new Intent(app, DashboardActivity.class).putExtra("groupId", Server.FIELD_TEAM.toString())
                .putExtra("formId", EXPENSES).putExtra("title", "Expenses");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, open).setup().get();
        ViewPager pages = dashboard.findViewById(R.id.filter_form_view_pager);
        AppHarness.waitFor(() -> pages.getAdapter() != null && pages.getChildCount() > 0, "the answers by status");
        return dashboard;
    }
}
