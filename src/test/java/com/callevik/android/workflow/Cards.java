package com.callevik.android.workflow;

import com.callevik.android.ApplicationFile;
import com.callevik.android.models.ModelFormAnswer;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import api.ApiClient;

/** A Field Team form whose "Close" button allows bulk operation, and its cards, made through the app's own form routes. */
final class Cards {
    private Cards() {
    }

    /** Creates the Delivery form (one required text field, OPEN then CLOSED, a bulk "Close" button), stores the group as the app does; returns its id. */
    @SuppressWarnings("unchecked")
    static UUID deliveryForm() throws Exception {
        String json = "{\"groupId\":\"" + Submissions.FIELD_TEAM + "\",\"name\":\"Delivery\",\"schema\":{\"type\":\"object\",\"description\":\"form\","
                + "\"title\":\"Delivery\",\"order\":[\"shop\"],\"required\":[\"shop\"],\"properties\":{\"shop\":{\"type\":\"string\",\"title\":\"Shop\","
                + "\"description\":\"textfield\"}}},\"statuses\":[\"OPEN\",\"CLOSED\"],\"actionButtons\":[{\"actionId\":\"close\","
                + "\"actionType\":\"MODIFY_STATUS\",\"actionText\":\"Close\",\"value\":\"CLOSED\",\"color\":\"#2E7D32\",\"allowBulkOperation\":true}]}";
        HashMap<String, Object> body = ApplicationFile.getInstance().getObjectMapper().readValue(json, HashMap.class);
        Map<String, Object> made = (Map<String, Object>) ApiClient.executeOrThrow(Submissions.api().createForm(body)).body().getResponse();
        Object form = made.get("formId") != null ? made.get("formId") : ((Map<String, Object>) made.get("form")).get("formId");
        // The group as the app fetches and stores it (with its forms).
        api.GroupService groups = ApiClient.getInstance().createService(api.GroupService.class);
        com.callevik.android.models.ModelGroup group = ApplicationFile.getInstance().getObjectMapper().convertValue(
                ApiClient.executeOrThrow(groups.getGroup(Submissions.FIELD_TEAM)).body().getResponse(), com.callevik.android.models.ModelGroup.class);
        navigation.AppContainer.Companion.getInstance().getGroupRepository().upsertGroup(group, true, false);
        return UUID.fromString(String.valueOf(form));
    }

    /** Sends a Delivery card for the shop; returns the answer id. */
    @SuppressWarnings("unchecked")
    static UUID deliver(UUID form, String shop) throws Exception {
        ModelFormAnswer answer = new ModelFormAnswer();
        UUID hash = UUID.randomUUID();
        answer.setGroupId(Submissions.FIELD_TEAM);
        answer.setFormId(form);
        answer.setAnswerId(hash);
        answer.setHash(hash.toString());
        LinkedHashMap<String, Object> values = new LinkedHashMap<>();
        values.put("shop", shop);
        answer.setAnswer(values);
        Map<String, Object> r = (Map<String, Object>) ApiClient.executeOrThrow(Submissions.api().createFormAnswers(answer, null)).body().getResponse();
        Object id = r.get("answerId") != null ? r.get("answerId") : ((Map<String, Object>) r.get("formAnswer")).get("answerId");
        return UUID.fromString(String.valueOf(id));
    }

    /** The submission's status on the server. */
    @SuppressWarnings("unchecked")
    static String status(UUID form, UUID answer) {
        try {
            Map<String, Object> a = (Map<String, Object>) Submissions.api().getAnswer(Submissions.FIELD_TEAM, form, answer).execute().body().getResponse();
            return String.valueOf(a.get("status"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
