package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.HashMap;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelAlert implements Serializable {

    @JsonProperty("alertId")
    private UUID alertId;
    @JsonProperty("alertEventType")
    private String alertEventType;
    @JsonProperty("config")
    private HashMap<String, Object> config;
    @JsonProperty("content")
    private Object content;
    @JsonProperty("createdOn")
    private Long createdOn;
    @JsonProperty("resourceReference")
    private Object resourceReference;
    @JsonProperty("status")
    private String status;

    public UUID getAlertId() {
        return alertId;
    }

    public String getAlertEventType() {
        return alertEventType;
    }

    public HashMap<String, Object> getConfig() {
        return config;
    }

    public Long getCreatedOn() {
        return createdOn;
    }

    public Object getResourceReference() {
        return resourceReference;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Object getcontent() {
        return content;
    }
}
