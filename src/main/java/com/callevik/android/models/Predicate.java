package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Predicate implements Serializable {

    @JsonProperty("condition")
    private String condition;
    @JsonProperty("action")
    private String action;
    @JsonProperty("actionConfig")
    private HashMap<String, Object> actionConfig;
    @JsonProperty("skipPredicateExecutionOnClient")
    private boolean skipPredicateExecutionOnClient;

    public String getCondition() {
        return condition;
    }

    public String getAction() {
        return action;
    }

    public HashMap<String, Object> getActionConfig() {
        return actionConfig;
    }

    public boolean shouldSkipPredicateExecutionOnClient() {
        return skipPredicateExecutionOnClient;
    }
}
