package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DependentConfiguration implements Serializable {

    @JsonProperty("dependentColumn")
    private String dependentColumn;
    @JsonProperty("dependentResponseId")
    private String dependentResponseId;
    @JsonProperty("key")
    private String key;

    public String getDependentColumn() {
        return dependentColumn;
    }

    public String getDependentResponseId() {
        return dependentResponseId;
    }

    public String getKey() {
        return key;
    }

}
