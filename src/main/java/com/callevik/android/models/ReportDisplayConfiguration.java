package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReportDisplayConfiguration implements Serializable {

    @JsonProperty("mode")
    private String mode;

    public String getMode() {
        return mode;
    }

}
