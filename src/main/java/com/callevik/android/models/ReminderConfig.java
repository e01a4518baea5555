package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReminderConfig implements Serializable {

    @JsonProperty("title")
    private String title;
    @JsonProperty("body")
    private String body;
    @JsonProperty("targetChannels")
    private ArrayList<String> targetChannels;
    @JsonProperty("executeBefore")
    private Integer executeBefore;
    @JsonProperty("executeBeforeUnit")
    private String executeBeforeUnit;

    public ReminderConfig() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public ArrayList<String> getTargetChannels() {
        return targetChannels;
    }

    public void setTargetChannels(ArrayList<String> targetChannels) {
        this.targetChannels = targetChannels;
    }

    public Integer getExecuteBefore() {
        return executeBefore;
    }

    public void setExecuteBefore(Integer executeBefore) {
        this.executeBefore = executeBefore;
    }

    public String getExecuteBeforeUnit() {
        return executeBeforeUnit;
    }

    public void setExecuteBeforeUnit(String executeBeforeUnit) {
        this.executeBeforeUnit = executeBeforeUnit;
    }

}
