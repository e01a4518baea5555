package com.callevik.android.workflow;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.callevik.android.AppHarness;
import com.callevik.android.home.SignedIn;
import com.callevik.android.ui.chat.mycreatedtask.MyCreatedTaskActivity;
import com.callevik.android.Fragments.MyCreatedTaskFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The rule my created tasks rest on when the screen is recreated (one class a test: the network comes up). */
@RunWith(RobolectricTestRunner.class)
public class CreatedTasksRecreateTest {
    /** Turning the phone recreates the screen with its one task list, not a second one over it. */
    @Test
    public void aRecreatedScreenKeepsOneTaskList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = SignedIn.home(app).get();

        MyCreatedTaskActivity.launch((com.callevik.android.ui.base.BaseScreenActivity) home, Submissions.FIELD_TEAM);
        ActivityController<? extends Activity> list = AppHarness.next(app);
        list.recreate();
        assertEquals(1, ((FragmentActivity) list.get()).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyCreatedTaskFragment).count());
    }
}
