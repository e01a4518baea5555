package com.callevik.android.workflow;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.home.SignedIn;
import com.callevik.android.ui.base.BaseScreenActivity;
import com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskActivity;
import com.callevik.android.ui.main.task.CreateTaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The task wizard's schedule step: a configured ready-before time is kept in hours, and turning repeat on shows its default 10. */
@RunWith(RobolectricTestRunner.class)
public class TaskScheduleUnitsTest {
    @Test
    public void scheduleKeepsAndShowsItsUnits() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = SignedIn.home(app).get();
        MyCreatedTaskActivity.launch((BaseScreenActivity) home, Submissions.FIELD_TEAM);
        AppHarness.next(app).get().findViewById(R.id.fab).performClick();
        CreateTaskActivity wizard = (CreateTaskActivity) AppHarness.next(app).get();
        ShadowLooper.idleMainLooper();

        wizard.findViewById(R.id.assigneeListConfigRadioButton).performClick();
        assertEquals(ModelTask.HOUR, wizard.getReadyBeforeUnit());
        wizard.findViewById(R.id.repeatTaskSwitch).performClick();
        assertEquals("10", ((TextView) wizard.findViewById(R.id.repeatIntervalEditText)).getText().toString());
    }
}
