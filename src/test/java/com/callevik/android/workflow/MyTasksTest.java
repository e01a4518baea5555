package com.callevik.android.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.AppHarness;
import com.callevik.android.adapters.AssignedTasksAdapter;
import com.callevik.android.models.StatusModel;
import com.callevik.android.ui.form.assignedTask.AssignedTaskListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/** A submission assigned to me shows in my tasks of its status, opened from the status row. */
@RunWith(RobolectricTestRunner.class)
public class MyTasksTest {
    @Test
    public void assignedSubmissionIsListedUnderItsStatus() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024").get();
        UUID answer = Submissions.siteVisit("Kulkarni Traders", UUID.randomUUID());
        assertEquals(200, Submissions.assign(answer, Submissions.BHARAT).code());

        AssignedTasksAdapter statuses = new AssignedTasksAdapter(home, Submissions.FIELD_TEAM, new ArrayList<>(Arrays.asList(
                new StatusModel(StatusModel.STATUS_IN_PROGRESS_PENDING, "In Progress/Pending", 1))));
        RecyclerView.ViewHolder row = statuses.onCreateViewHolder(new FrameLayout(home), 0);
        statuses.onBindViewHolder(row, 0);
        row.itemView.performClick();
        Activity list = AppHarness.next(app).get();

        AssignedTaskListFragment tasks = (AssignedTaskListFragment) ((FragmentActivity) list).getSupportFragmentManager().getFragments().get(0);
        AppHarness.waitFor(() -> shows(laidOut(list), "Site Visit"), "the assigned task's card in the list");
        assertTrue(tasks.getChatListPresenter().getChatList().stream().anyMatch(c -> answer.equals(c.getChatId())));
    }

    static View laidOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /** Whether a shown text view under the view contains the text (the list's rows as laid out). */
    static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
