package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FormAnswerSearchPojo implements Serializable {

    @JsonProperty("groupId")
    private String groupId;
    @JsonProperty("text")
    private String text;
    @JsonProperty("formIds")
    private ArrayList<String> formIds;
    @JsonProperty("statuses")
    private ArrayList<String> statuses;
    @JsonProperty("priorities")
    private ArrayList<String> priorities;
    @JsonProperty("searchQueries")
    private HashMap<String, SearchOperationPojo> searchQueries;

    public FormAnswerSearchPojo() {
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setFormIds(ArrayList<String> formIds) {
        this.formIds = formIds;
    }

    public void setStatuses(ArrayList<String> statuses) {
        this.statuses = statuses;
    }

    public void setPriorities(ArrayList<String> priorities) {
        this.priorities = priorities;
    }

    public void setSearchQueries(HashMap<String, SearchOperationPojo> searchQueries) {
        this.searchQueries = searchQueries;
    }

}
