package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AssigningStrategy implements Serializable {

    @JsonProperty("assigneeType")
    private String assigneeType;
    @JsonProperty("role")
    private String role;
    @JsonProperty("assignees")
    private List<UUID> assignees;
    @JsonProperty("watchers")
    private List<UUID> watchers;
    @JsonProperty("allowDecline")
    private Boolean allowDecline;

    public AssigningStrategy() {
    }

    public String getAssigneeType() {
        return assigneeType;
    }

    public void setAssigneeType(String assigneeType) {
        this.assigneeType = assigneeType;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public List<UUID> getAssignees() {
        return assignees;
    }

    public void setAssignees(List<UUID> assignees) {
        this.assignees = assignees;
    }

    public List<UUID> getWatchers() {
        return watchers;
    }

    public void setWatchers(List<UUID> watchers) {
        this.watchers = watchers;
    }

    public Boolean getAllowDecline() {
        return allowDecline;
    }

    public void setAllowDecline(Boolean allowDecline) {
        this.allowDecline = allowDecline;
    }

}
