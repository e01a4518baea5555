package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TaskCriteria implements Serializable {

    @JsonProperty("startTime")
    private Long startTime;
    @JsonProperty("endTime")
    private Long endTime;
    @JsonProperty("startDeadLine")
    private String startDeadLine;
    @JsonProperty("endDeadLine")
    private String endDeadLine;
    @JsonProperty("readyInstanceNow")
    private Boolean readyInstanceNow;
    @JsonProperty("readyBeforeTime")
    private Integer readyBeforeTime;
    @JsonProperty("readyBeforeUnit")
    private String readyBeforeUnit;
    @JsonProperty("startAction")
    private ButtonConfig startAction;
    @JsonProperty("abortAction")
    private ButtonConfig abortAction;
    @JsonProperty("reminderConfigs")
    private ArrayList<ReminderConfig> reminderConfigs;

    public TaskCriteria() {
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public String getStartDeadLine() {
        return startDeadLine;
    }

    public void setStartDeadLine(String startDeadLine) {
        this.startDeadLine = startDeadLine;
    }

    public String getEndDeadLine() {
        return endDeadLine;
    }

    public void setEndDeadLine(String endDeadLine) {
        this.endDeadLine = endDeadLine;
    }

    public Boolean isReadyInstanceNow() {
        return readyInstanceNow;
    }

    public void setReadyInstanceNow(Boolean readyInstanceNow) {
        this.readyInstanceNow = readyInstanceNow;
    }

    public Integer getReadyBeforeTime() {
        return readyBeforeTime;
    }

    public void setReadyBeforeTime(Integer readyBeforeTime) {
        this.readyBeforeTime = readyBeforeTime;
    }

    public String getReadyBeforeUnit() {
        return readyBeforeUnit;
    }

    public void setReadyBeforeUnit(String readyBeforeUnit) {
        this.readyBeforeUnit = readyBeforeUnit;
    }

    public ButtonConfig getStartAction() {
        return startAction;
    }

    public void setStartAction(ButtonConfig startAction) {
        this.startAction = startAction;
    }

    public ButtonConfig getAbortAction() {
        return abortAction;
    }

    public void setAbortAction(ButtonConfig abortAction) {
        this.abortAction = abortAction;
    }

    public ArrayList<ReminderConfig> getReminderConfigs() {
        return reminderConfigs;
    }

    public void setReminderConfigs(ArrayList<ReminderConfig> reminderConfigs) {
        this.reminderConfigs = reminderConfigs;
    }

}
