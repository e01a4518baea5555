package com.callevik.android.workflow;

import com.callevik.android.ApplicationFile;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.models.AssigningStrategy;
import com.callevik.android.models.ScheduleConfig;
import com.callevik.android.models.TaskCriteria;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.UUID;

import api.ApiClient;

/** Scheduled Site Visit tasks of the Field Team, made through the app's own task route. */
final class Tasks {
    private Tasks() {
    }

    /** A task as the wizard builds it (template answer, one user assignee, a day's window). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static ModelTask siteVisitTask(String name, String customer, String assignee) {
        ModelTask task = new ModelTask();
        task.setGroupId(Submissions.FIELD_TEAM);
        task.setCompanyId(Submissions.COMPANY.toString());
        task.setFormId(Submissions.SITE_VISIT);
        task.setName(name);
        task.setDetail("Visit " + customer);
        LinkedHashMap<String, Object> values = new LinkedHashMap<>();
        values.put("customer", customer);
        values.put("visitDate", "17 Dec 2026");
        task.setAnswers(new ArrayList(Collections.singletonList(values)));
        AssigningStrategy strategy = new AssigningStrategy();
        strategy.setAssigneeType("USER");
        strategy.setAssignees(new ArrayList<>(Collections.singletonList(UUID.fromString(assignee))));
        task.setAssigningStrategy(strategy);
        TaskCriteria criteria = new TaskCriteria();
        criteria.setStartTime(System.currentTimeMillis());
        criteria.setEndTime(System.currentTimeMillis() + 86400000L);
        criteria.setReadyInstanceNow(true);
        task.setTaskCriteria(criteria);
        ScheduleConfig schedule = new ScheduleConfig();
        schedule.setRecurrenceType(ModelTask.ONCE);
        task.setScheduleConfig(schedule);
        return task;
    }

    /** Creates the task on the server and stores the answer as the wizard's save callback does. */
    static ModelTask create(ModelTask task) throws Exception {
        Object made = ApiClient.executeOrThrow(Submissions.api().createTask(task)).body().getResponse();
        ModelTask saved = ApplicationFile.getInstance().getObjectMapper().convertValue(made, ModelTask.class);
        ModelTask.upsertTask(saved);
        return saved;
    }

    /** The names of the group's tasks as the server gives them with the group (its taskDetails). */
    static String onServer() throws Exception {
        api.GroupService groups = ApiClient.getInstance().createService(api.GroupService.class);
        Object group = ApiClient.executeOrThrow(groups.getGroup(Submissions.FIELD_TEAM)).body().getResponse();
        StringBuilder names = new StringBuilder();
        for (com.fasterxml.jackson.databind.JsonNode t : ApplicationFile.getInstance().getObjectMapper().valueToTree(group).path("taskDetails"))
            names.append(t.path("name").asText()).append(" by ").append(t.path("assigningStrategy").path("assignees")).append('\n');
        return names.toString();
    }

    /** The group's forms on the server. */
    static com.fasterxml.jackson.databind.JsonNode forms() {
        try {
            api.GroupService groups = ApiClient.getInstance().createService(api.GroupService.class);
            Object group = ApiClient.executeOrThrow(groups.getGroup(Submissions.FIELD_TEAM)).body().getResponse();
            return ApplicationFile.getInstance().getObjectMapper().valueToTree(group).path("forms");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
