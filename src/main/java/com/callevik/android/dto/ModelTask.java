package com.callevik.android.dto;

import android.util.Log;
import com.callevik.android.models.AssigningStrategy;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ScheduleConfig;
import com.callevik.android.models.TaskCriteria;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.UUID;
import navigation.AppContainer;

@DatabaseTable(tableName = "task")
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelTask implements Serializable {

    @DatabaseField(id = true)
    @JsonProperty("taskId")
    private UUID taskId;
    @DatabaseField
    @JsonProperty("name")
    private String name;
    @DatabaseField
    @JsonProperty("detail")
    private String detail;
    @DatabaseField
    @JsonProperty("companyId")
    private String companyId;
    @DatabaseField
    @JsonProperty("groupId")
    private UUID groupId;
    @DatabaseField
    @JsonProperty("formId")
    private UUID formId;
    @DatabaseField
    @JsonProperty("createdBy")
    private UUID createdBy;
    @DatabaseField
    @JsonProperty("createdOn")
    private Long createdOn;
    @DatabaseField
    @JsonProperty("endTime")
    private Long endTime;
    @DatabaseField
    @JsonProperty("active")
    private Boolean active;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    @JsonProperty("answers")
    private ArrayList answers;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    @JsonProperty("assigningStrategy")
    private AssigningStrategy assigningStrategy;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    @JsonProperty("scheduleConfig")
    private ScheduleConfig scheduleConfig;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    @JsonProperty("taskCriteria")
    private TaskCriteria taskCriteria;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    @JsonProperty("modelCompanyUserProfile")
    private ModelCompanyUserProfile modelCompanyUserProfile;

    public ModelTask() {
    }

    public UUID getTaskId() {
        return taskId;
    }

    public void setTaskId(UUID taskId) {
        this.taskId = taskId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public UUID getGroupId() {
        return groupId;
    }

    public void setGroupId(UUID groupId) {
        this.groupId = groupId;
    }

    public UUID getFormId() {
        return formId;
    }

    public void setFormId(UUID formId) {
        this.formId = formId;
    }

    public UUID getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(UUID createdBy) {
        this.createdBy = createdBy;
    }

    public Long getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Long createdOn) {
        this.createdOn = createdOn;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Boolean isActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public ArrayList getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList answers) {
        this.answers = answers;
    }

    public AssigningStrategy getAssigningStrategy() {
        return assigningStrategy;
    }

    public void setAssigningStrategy(AssigningStrategy assigningStrategy) {
        this.assigningStrategy = assigningStrategy;
    }

    public ScheduleConfig getScheduleConfig() {
        return scheduleConfig;
    }

    public void setScheduleConfig(ScheduleConfig scheduleConfig) {
        this.scheduleConfig = scheduleConfig;
    }

    public TaskCriteria getTaskCriteria() {
        return taskCriteria;
    }

    public void setTaskCriteria(TaskCriteria taskCriteria) {
        this.taskCriteria = taskCriteria;
    }

    public ModelCompanyUserProfile getModelCompanyUserProfile() {
        return modelCompanyUserProfile;
    }

    public void setModelCompanyUserProfile(ModelCompanyUserProfile modelCompanyUserProfile) {
        this.modelCompanyUserProfile = modelCompanyUserProfile;
    }

    public static final String ONCE = "ONCE";
    public static final String MINUTE = "MINUTE";
    public static final String HOUR = "HOUR";
    public static final String DAY = "DAY";
    public static final String WEEK = "WEEK";
    public static final String MONTH = "MONTH";
    public static final String EVERYXHOUR = "EVERYXHOUR";
    public static final String EVERYXDAY = "EVERYXDAY";
    public static final String EVERYXWEEK = "EVERYXWEEK";
    public static final String EVERYXMONTH = "EVERYXMONTH";
    public static final String SOFT = "SOFT";
    public static final String HARD = "HARD";

    /**
     * Stores the task, replacing the row with the same taskId. A database error is only logged.
     */
    public static void upsertTask(ModelTask task) {
        try {
            AppContainer.Companion.getInstance().getDatabaseHelper().getTaskDao().createOrUpdate(task);
        } catch (SQLException e) {
            Log.e("ModelTask", "upsertTask", e);
        }
    }
}
