package com.callevik.android.workflow;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.callevik.android.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** A group member who is not an admin can make neither a scheduled task nor a form. */
@RunWith(RobolectricTestRunner.class)
public class MemberRulesTest {
    @Test
    public void aMemberCannotMakeTasksOrForms() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024");
        assertEquals(403, Submissions.api().createTask(Tasks.siteVisitTask("Mine", "Bose Electronics", Submissions.BHARAT)).execute().code());
        HashMap<String, Object> form = new HashMap<>();
        form.put("groupId", Submissions.FIELD_TEAM.toString());
        form.put("name", "Mine");
        form.put("schema", new HashMap<>());
        assertEquals(403, Submissions.api().createForm(form).execute().code());
    }
}
