package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import java.io.Serializable;
import java.util.HashMap;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelAlert implements Serializable {

    @DatabaseField(id = true)
    @JsonProperty("alertId")
    private UUID alertId;
    @DatabaseField
    @JsonProperty("alertEventType")
    private String alertEventType;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    @JsonProperty("config")
    private HashMap<String, Object> config;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    @JsonProperty("content")
    private HashMap<String, Object> content;
    @DatabaseField
    @JsonProperty("createdOn")
    private Long createdOn;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    @JsonProperty("resourceReference")
    private HashMap<String, Object> resourceReference;
    @DatabaseField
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
