package com.callevik.android.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.home.SignedIn;
import com.callevik.android.ui.chat.CreatedTaskInstancesFragment;
import com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CreatedTasksTest {
    /** My created task is listed, its pending instance shows under its status, and revoking deletes it on the server. */
    @Test
    public void createdTaskShowsItsInstancesAndIsRevoked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = SignedIn.home(app).get();
        ModelTask task = Tasks.create(Tasks.siteVisitTask("Weekly stock check", "Patil Hardware", Submissions.BHARAT));

        MyCreatedTaskActivity.launch((com.callevik.android.ui.base.BaseScreenActivity) home, Submissions.FIELD_TEAM);
        Activity list = AppHarness.next(app).get();
        AppHarness.waitFor(() -> MyTasksTest.shows(MyTasksTest.laidOut(list), "Weekly stock check"), "the task in my created tasks");
        row(list, R.id.empty_recycler_view, 0).performClick();

        Activity submissions = AppHarness.next(app).get();
        assertEquals("Weekly stock check", String.valueOf(((androidx.appcompat.app.AppCompatActivity) submissions).getSupportActionBar().getTitle()));
        row(submissions, R.id.empty_recycler_view, 0).performClick();
        Activity instances = AppHarness.next(app).get();
        CreatedTaskInstancesFragment shown = (CreatedTaskInstancesFragment) ((FragmentActivity) instances).getSupportFragmentManager().getFragments().get(0);
        AppHarness.waitFor(() -> shown.getChatListPresenter().getChatList().stream().anyMatch(c -> task.getTaskId().equals(c.getTaskId())
                && c.getText().contains("Patil Hardware")), "the task's pending instance");

        submissions.findViewById(R.id.revokeTaskButton).performClick();
        Dialogs.confirm((FragmentActivity) submissions);
        AppHarness.waitFor(() -> Boolean.FALSE.equals(navigation.AppContainer.getInstance().getTaskDao().getTaskById(task.getTaskId()).isActive()), "the task marked revoked");
        assertEquals(404, Submissions.api().deleteTask(Submissions.COMPANY.toString(), task.getTaskId()).execute().code());
    }

    /** The shown row at the position of the activity's list, laid out as on a phone. */
    static android.view.View row(Activity activity, int listId, int position) throws InterruptedException {
        RecyclerView list = activity.findViewById(listId);
        AppHarness.waitFor(() -> MyTasksTest.laidOut(activity) != null && list.findViewHolderForAdapterPosition(position) != null, "row " + position);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
