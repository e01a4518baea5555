package com.callevik.android.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.callevik.android.AppHarness;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.home.SignedIn;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.chat.bulkaction.ActionValueBulkStatus;
import com.callevik.android.ui.chat.bulkaction.BulkActionStatusChange;
import com.callevik.android.ui.chat.bulkaction.FormAnswerIdentifier;
import com.callevik.android.ui.main.task.MyTaskSubmissionActivity;
import com.callevik.android.ui.main.task.TaskAdvanceSettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import api.ApiClient;
import api.ChatApi;
import navigation.AppContainer;
import retrofit2.Response;

/**
 * The rules tasks, bulk actions and the form builder rest on, through the calls the app makes: a task needs a
 * name and an admin, only a known task is updated or deleted, a task's instances are listed by task status and task id,
 * tasks reach a new sign-in with their group, a revoked task can no longer be revoked or edited; a bulk status change
 * does what it can and reports the rest; a form needs a schema (MemberRulesTest: only an admin makes tasks and forms).
 */
@RunWith(RobolectricTestRunner.class)
public class TaskAndBulkRulesTest {
    @Test
    public void tasksBulkAndFormRulesForAnAdmin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.home(app);
        ModelTask task = Tasks.create(Tasks.siteVisitTask("Fortnightly check", "Bose Electronics", Submissions.BHARAT));

        ModelTask unnamed = Tasks.siteVisitTask(null, "Bose Electronics", Submissions.BHARAT);
        assertEquals(422, Submissions.api().createTask(unnamed).execute().code());
        ModelTask unknown = Tasks.siteVisitTask("Ghost", "Bose Electronics", Submissions.BHARAT);
        unknown.setTaskId(UUID.randomUUID());
        assertEquals(404, Submissions.api().updateTask(unknown).execute().code());
        assertEquals(404, Submissions.api().deleteTask(Submissions.COMPANY.toString(), UUID.randomUUID()).execute().code());

        // The task's instance is pending (not started) for its assignee, and only under its own task id.
        assertTrue(instances(task.getTaskId(), "Not Started").contains("Bose Electronics"));
        assertFalse(instances(task.getTaskId(), "Completed").contains("Bose Electronics"));
        assertFalse(instances(UUID.randomUUID(), "Not Started").contains("Bose Electronics"));

        // A new sign-in gets my tasks with the group (its taskDetails), stored as the group repository stores them.
        AppContainer.getInstance().getTaskDao().getDao().deleteById(task.getTaskId());
        ModelGroup group = ApplicationFile.getInstance().getObjectMapper().convertValue(ApiClient.executeOrThrow(ApiClient.getInstance()
                .createService(api.GroupService.class).getGroup(Submissions.FIELD_TEAM)).body().getResponse(), ModelGroup.class);
        AppContainer.getInstance().getGroupRepository().upsertGroup(group, true, false);
        assertTrue(AppContainer.getInstance().getTaskDao().getCreatedByMeTasks(Submissions.FIELD_TEAM).stream().anyMatch(t -> task.getTaskId().equals(t.getTaskId())));

        // A revoked task opens without its revoke button.
        ModelTask stored = AppContainer.getInstance().getTaskDao().getTaskById(task.getTaskId());
        stored.setActive(false);
        AppContainer.getInstance().getTaskDao().getDao().createOrUpdate(stored);
        Intent open = new Intent(app, MyTaskSubmissionActivity.class).putExtra("groupId", Submissions.FIELD_TEAM.toString()).putExtra("taskId", task.getTaskId().toString());
        MyTaskSubmissionActivity revoked = Robolectric.buildActivity(MyTaskSubmissionActivity.class, open).setup().get();
        assertEquals(View.GONE, revoked.findViewById(R.id.revokeTaskButton).getVisibility());

        // A bulk status change moves what it can (pendingItems) and lists the rest (selectedItems).
        UUID form = Cards.deliveryForm();
        UUID card = Cards.deliver(form, "Nair Stores");
        ArrayList<FormAnswerIdentifier> picked = new ArrayList<>(Arrays.asList(
                new FormAnswerIdentifier(card.toString(), form.toString(), Submissions.FIELD_TEAM.toString()),
                new FormAnswerIdentifier(UUID.randomUUID().toString(), form.toString(), Submissions.FIELD_TEAM.toString())));
        Response<SPResult> bulk = Submissions.api().updateBulkStatus(new BulkActionStatusChange(
                new ActionValueBulkStatus("MODIFY_STATUS", new HashMap<>(), "", "", "", "", "CLOSED"), picked), Submissions.COMPANY).execute();
        assertEquals(200, bulk.code());
        assertEquals("CLOSED", Cards.status(form, card));
        assertEquals(1, ((List<?>) ((Map<?, ?>) bulk.body().getResponse()).get("pendingItems")).size());
        Response<SPResult> unknownStatus = Submissions.api().updateBulkStatus(new BulkActionStatusChange(
                new ActionValueBulkStatus("MODIFY_STATUS", new HashMap<>(), "", "", "", "", "ARCHIVED"), new ArrayList<>(picked.subList(0, 1))), Submissions.COMPANY).execute();
        assertEquals(1, ((List<?>) ((Map<?, ?>) unknownStatus.body().getResponse()).get("selectedItems")).size());
        assertEquals("CLOSED", Cards.status(form, card));

        // A form needs a schema.
        HashMap<String, Object> noSchema = new HashMap<>();
        noSchema.put("groupId", Submissions.FIELD_TEAM.toString());
        noSchema.put("name", "Empty");
        assertEquals(422, Submissions.api().createForm(noSchema).execute().code());
    }

    /** The chat texts of my created tasks' instances with the task id and task status, as the status screen asks for them. */
    @SuppressWarnings("unchecked")
    private static String instances(UUID taskId, String taskStatus) throws Exception {
        HashMap<String, Object> query = new HashMap<>();
        query.put("taskStatuses", Arrays.asList(taskStatus));
        query.put("taskIds", Arrays.asList(taskId));
        query.put("groupId", Submissions.FIELD_TEAM);
        List<Map<String, Object>> pages = (List<Map<String, Object>>) ApiClient.executeOrThrow(ApiClient.getInstance()
                .createService(ChatApi.class).searchCreatorTasks(Submissions.COMPANY, query, 0, 50)).body().getResponse();
        return String.valueOf(pages.get(0).get("groupChats"));
    }

    /** The task wizard's alert step: an Email reminder picked on a Turkish device still goes out as EMAIL. */
    @Test
    public void anEmailReminderKeepsItsChannelOnATurkishDevice() {
        Locale device = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            HashMap<String, Object> alert = new HashMap<>();
            alert.put("1", new ArrayList<>(Arrays.asList("App", "Email")));
            assertEquals(Arrays.asList("NOTIFICATION", "EMAIL"), new TaskAdvanceSettingFragment().mapToReminder(alert).getTargetChannels());
        } finally {
            Locale.setDefault(device);
        }
    }
}
