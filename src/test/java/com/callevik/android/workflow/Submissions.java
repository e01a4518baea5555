package com.callevik.android.workflow;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelFormAnswer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import api.ApiClient;
import api.FormApi;
import retrofit2.Response;

/** Site Visit submissions of the seed's Field Team, made and acted on through the app's own form routes. */
final class Submissions {
    static final UUID COMPANY = UUID.fromString("c0000000-0000-4000-8000-000000000001");
    static final UUID FIELD_TEAM = UUID.fromString("b0000000-0000-4000-8000-000000000001");
    static final UUID SITE_VISIT = UUID.fromString("f0000000-0000-4000-8000-000000000001");
    static final String BHARAT = "a0000000-0000-4000-8000-000000000002";

    private Submissions() {
    }

    static FormApi api() {
        return ApiClient.getInstance().createService(FormApi.class);
    }

    /** Submits a Site Visit for the customer (as the signed-in user); returns the answer id. */
    @SuppressWarnings("unchecked")
    static UUID siteVisit(String customer, UUID answerId) throws Exception {
        ModelFormAnswer answer = new ModelFormAnswer();
        answer.setGroupId(FIELD_TEAM);
        answer.setFormId(SITE_VISIT);
        answer.setAnswerId(answerId);
        answer.setHash(answerId.toString());
        LinkedHashMap<String, Object> values = new LinkedHashMap<>();
        values.put("customer", customer);
        values.put("visitDate", "17 Dec 2026");
        answer.setAnswer(values);
        Map<String, Object> r = (Map<String, Object>) ApiClient.executeOrThrow(api().createFormAnswers(answer, null)).body().getResponse();
        Object id = r.get("answerId") != null ? r.get("answerId") : ((Map<String, Object>) r.get("formAnswer")).get("answerId");
        return UUID.fromString(String.valueOf(id));
    }

    static Response<SPResult> assign(UUID answerId, String... userIds) throws Exception {
        HashMap<String, Object> body = new HashMap<>();
        body.put("assignees", Arrays.asList(userIds));
        return api().updateAnswerAssigneesByMap(body, COMPANY, FIELD_TEAM, SITE_VISIT, answerId).execute();
    }
}
