package com.callevik.android.workflow;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.callevik.android.AppHarness;
import com.callevik.android.ApplicationFile;
import com.callevik.android.models.Action;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.ui.main.assignee.ActivityAssignee;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import actionbuttons.ActionButtons;
import api.ApiClient;
import api.ChatApi;
import navigation.AppContainer;

/** A status action button on a sent form card (stored as the chat list stores it) moves the submission to the button's status on the server. */
@RunWith(RobolectricTestRunner.class)
public class ChangeStatusTest {
    @Test
    public void statusButtonMovesTheSubmissionOnTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024").get();
        UUID answer = Submissions.siteVisit("Deshmukh Stores", UUID.randomUUID());
        ModelChat chat = ApplicationFile.getInstance().getObjectMapper().convertValue(ApiClient.executeOrThrow(ApiClient.getInstance()
                .createService(ChatApi.class).getChat(Submissions.FIELD_TEAM, answer)).body().getResponse(), ModelChat.class);
        chat.setStatus("SENT");
        AppContainer.getInstance().getChatDao().saveChat(chat, false);
        AppContainer.getInstance().getFormAnswerRepository().getDao().createOrUpdate(chat.getModelFormAnswer());
        ModelFormAnswerSummary summary = new ModelFormAnswerSummary();
        summary.setGroupId(Submissions.FIELD_TEAM);
        summary.setFormId(Submissions.SITE_VISIT);
        summary.setAnswerId(answer);
        // A "Start" button of the form's workflow, as the form definition carries it.
        Map<String, Object> start = new HashMap<>();
        start.put("actionId", "start");
        start.put("actionType", "MODIFY_STATUS");
        start.put("actionText", "Start");
        start.put("value", "IN_PROGRESS");
        Action action = ApplicationFile.getInstance().getObjectMapper().convertValue(start, Action.class);

        TextView button = new TextView(home);
        ActionButtons.bindButton(button, action, chat, null, summary, false, null, false, false, home, null);
        button.performClick();

        AppHarness.waitFor(() -> "IN_PROGRESS".equals(status(answer)), "the submission in progress on the server");
        assertEquals("Start", button.getText().toString());
    }

    @Test
    public void assignButtonOnACardWithoutItsGroupOpensTheAssigneeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024").get();
        UUID answer = Submissions.siteVisit("Deshmukh Stores", UUID.randomUUID());
        ModelChat chat = ApplicationFile.getInstance().getObjectMapper().convertValue(ApiClient.executeOrThrow(ApiClient.getInstance()
                .createService(ChatApi.class).getChat(Submissions.FIELD_TEAM, answer)).body().getResponse(), ModelChat.class);
        ModelFormAnswerSummary summary = new ModelFormAnswerSummary();
        summary.setGroupId(Submissions.FIELD_TEAM);
        summary.setFormId(Submissions.SITE_VISIT);
        summary.setAnswerId(answer);
        // An "Assign" button with its assignee list, on a card whose screen has no group at hand (as search results).
        Map<String, Object> assign = new HashMap<>();
        assign.put("actionId", "assign");
        assign.put("actionType", "ASSIGN");
        assign.put("actionText", "Assign");
        Map<String, Object> employees = new HashMap<>();
        employees.put("id", Submissions.COMPANY.toString());
        employees.put("title", "Employees");
        employees.put("type", "EMPLOYEE");
        assign.put("assigneeList", java.util.Collections.singletonList(employees));
        Action action = ApplicationFile.getInstance().getObjectMapper().convertValue(assign, Action.class);

        TextView button = new TextView(home);
        ActionButtons.bindButton(button, action, chat, null, summary, false, null, false, false, home, null);
        button.performClick();

        Activity assignee = AppHarness.next(app).get();
        assertEquals(ActivityAssignee.class, assignee.getClass());
        assertEquals(Submissions.COMPANY.toString(), assignee.getIntent().getStringExtra("companyId"));
    }

    @SuppressWarnings("unchecked")
    private static String status(UUID answer) {
        try {
            Map<String, Object> a = (Map<String, Object>) Submissions.api().getAnswer(Submissions.FIELD_TEAM, Submissions.SITE_VISIT, answer).execute().body().getResponse();
            return String.valueOf(a.get("status"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
