package com.callevik.android.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.callevik.android.AppHarness;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ActionValue;
import com.callevik.android.models.ModelFormAnswer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import api.ApiClient;
import api.ChatApi;
import retrofit2.Response;

/**
 * The rules the status actions and my tasks rest on, through the calls the app makes: a submission sent twice is already
 * done (409/432); only group members can be assigned; my tasks are listed by task status; status changes follow the
 * form's workflow; a payment action is refused while the submission is unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkflowRulesTest {
    @Test
    public void submissionAssignmentTaskStatusAndPaymentRules() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024");
        UUID id = UUID.randomUUID();
        UUID answer = Submissions.siteVisit("Joshi Electricals", id);

        ModelFormAnswer again = new ModelFormAnswer();
        again.setGroupId(Submissions.FIELD_TEAM);
        again.setFormId(Submissions.SITE_VISIT);
        again.setAnswerId(id);
        again.setHash(id.toString());
        LinkedHashMap<String, Object> values = new LinkedHashMap<>();
        values.put("customer", "Joshi Electricals");
        values.put("visitDate", "17 Dec 2026");
        again.setAnswer(values);
        Response<SPResult> twice = Submissions.api().createFormAnswers(again, null).execute();
        assertEquals(409, twice.code());
        assertEquals(432, ApiClient.buildApiException(twice, ApiClient.getInstance().getRetrofit(), null).getResponse().getStatus());

        assertEquals(422, Submissions.assign(answer, "a0000000-0000-4000-8000-000000000004").code());
        assertFalse(myTasks("Not Started").contains(answer.toString()));
        assertEquals(200, Submissions.assign(answer, Submissions.BHARAT).code());
        assertTrue(myTasks("Not Started").contains(answer.toString()));
        assertFalse(myTasks("Completed").contains(answer.toString()));

        assertEquals(200, status(answer, "IN_PROGRESS").code());
        assertEquals(200, status(answer, "CLOSED").code());
        assertEquals(422, status(answer, "IN_PROGRESS").code());

        ActionValue pay = new ActionValue();
        pay.setActionType("PAYMENT");
        pay.setValue("PAID");
        assertEquals(422, Submissions.api().updateAnswerStatus(pay, Submissions.COMPANY, Submissions.FIELD_TEAM, Submissions.SITE_VISIT, answer).execute().code());
    }

    private static Response<SPResult> status(UUID answer, String next) throws Exception {
        ActionValue value = new ActionValue();
        value.setActionType("STATUS");
        value.setStatus(next);
        return Submissions.api().updateAnswerStatus(value, Submissions.COMPANY, Submissions.FIELD_TEAM, Submissions.SITE_VISIT, answer).execute();
    }

    /** The answer ids of my tasks with the task status, as the list of my tasks asks the server for them. */
    @SuppressWarnings("unchecked")
    private static String myTasks(String taskStatus) throws Exception {
        HashMap<String, Object> query = new HashMap<>();
        query.put("taskStatuses", Arrays.asList(taskStatus));
        query.put("groupId", Submissions.FIELD_TEAM);
        List<Map<String, Object>> chats = (List<Map<String, Object>>) ApiClient.executeOrThrow(ApiClient.getInstance()
                .createService(ChatApi.class).searchUserTasks(Submissions.COMPANY, query, 0, 100)).body().getResponse();
        StringBuilder ids = new StringBuilder();
        for (Map<String, Object> chat : chats) ids.append(chat.get("answerId")).append(' ');
        return ids.toString();
    }
}
