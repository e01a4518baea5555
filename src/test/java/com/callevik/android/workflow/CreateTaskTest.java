package com.callevik.android.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.home.SignedIn;
import com.callevik.android.ui.base.BaseScreenActivity;
import com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskActivity;
import com.callevik.android.ui.main.task.CreateTaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CreateTaskTest {
    /** The 4-step wizard opened from my created tasks makes the scheduled task on the server. */
    @Test
    public void wizardCreatesTheTaskOnTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = SignedIn.home(app).get();
        MyCreatedTaskActivity.launch((BaseScreenActivity) home, Submissions.FIELD_TEAM);
        Activity list = AppHarness.next(app).get();
        list.findViewById(R.id.fab).performClick();
        CreateTaskActivity wizard = (CreateTaskActivity) AppHarness.next(app).get();

        // Step 1: the Site Visit template.
        wizard.findViewById(R.id.chooseTemplateButton).performClick();
        pick(wizard, "Site Visit");
        // Step 2: Bharat as the assignee.
        wizard.findViewById(R.id.selectAssigneeOrRoleButton).performClick();
        AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.assignByUserContainer) != null, "the assign-by dialog");
        ShadowDialog.getLatestDialog().findViewById(R.id.assignByUserContainer).performClick();
        pick(wizard, "Bharat");
        AppHarness.waitFor(() -> wizard.getAssigneeUserId() != null, "Bharat chosen");
        // Step 3: from tomorrow to the day after.
        dateTime(wizard, R.id.startDateContainer, 1);
        dateTime(wizard, R.id.endDateContainer, 2);
        // Step 4: name and detail.
        type(wizard, "Task name", "Monthly audit");
        type(wizard, "Task description", "Audit Shah Brothers");
        AppHarness.waitFor(() -> wizard.getPagerAdapter().submitFormFragment.getTaskDetail() != null, "the typed details kept");
        wizard.findViewById(R.id.createTaskButton).performClick();
        Dialogs.confirm(wizard);

        AppHarness.waitFor(() -> {
            try {
                return Tasks.onServer().contains("Monthly audit by [\"" + Submissions.BHARAT + "\"]");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, "the task on the server");
    }

    /** Taps the row with the text in the shown list dialog. */
    static void pick(Activity activity, String text) throws InterruptedException {
        AppHarness.waitFor(() -> spinner(activity) != null, "the list to pick from");
        ListView rows = spinner(activity);
        AppHarness.waitFor(() -> { MyTasksTest.laidOut(activity); rows.measure(0, 0); rows.layout(0, 0, 1080, 1920); return indexOf(rows, text) >= 0; }, text + " in the list");
        int at = indexOf(rows, text);
        rows.performItemClick(rows.getChildAt(at), at, rows.getItemIdAtPosition(at));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    private static ListView spinner(Activity activity) {
        android.app.Fragment f = activity.getFragmentManager().findFragmentByTag("spinnerFragment");
        if (f == null || f.getView() == null && ((android.app.DialogFragment) f).getDialog() == null) return null;
        View root = f.getView() != null ? f.getView() : ((android.app.DialogFragment) f).getDialog().getWindow().getDecorView();
        return root.findViewById(R.id.simpleListView);
    }

    private static int indexOf(ListView rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) if (MyTasksTest.shows(rows.getChildAt(i), text)) return i;
        return -1;
    }

    /** Opens the date-time picker of the container and takes the date days from now. */
    static void dateTime(Activity activity, int container, int days) {
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        activity.findViewById(container).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        picker.findViewById(R.id.okBtn).performClick();
    }

    /** Types the text into the form field with the title. */
    static void type(Activity activity, String title, String text) {
        EditText field = fieldAfter(activity.findViewById(android.R.id.content), title, new boolean[1]);
        field.setText(text);
    }

    private static EditText fieldAfter(View v, String title, boolean[] seen) {
        if (v instanceof TextView && title.equals(((TextView) v).getText().toString())) seen[0] = true;
        if (seen[0] && v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = fieldAfter(((ViewGroup) v).getChildAt(i), title, seen);
                if (e != null) return e;
            }
        return null;
    }
}
