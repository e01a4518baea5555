package com.callevik.android.workflow;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.callevik.android.R;
import com.callevik.android.ui.main.task.MyTaskSubmissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A task screen opened without its task (no taskId extra) shows no revoke button instead of crashing. */
@RunWith(RobolectricTestRunner.class)
public class TaskWithoutIdTest {
    @Test
    public void opensWithoutATask() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyTaskSubmissionActivity.class).putExtra("groupId", Submissions.FIELD_TEAM.toString());
        MyTaskSubmissionActivity screen = Robolectric.buildActivity(MyTaskSubmissionActivity.class, open).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.revokeTaskButton).getVisibility());
    }
}
