package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FormReportConfiguration implements Serializable {

    @JsonProperty("reportId")
    private UUID reportId;
    @JsonProperty("reportDisplayConfiguration")
    private ReportDisplayConfiguration reportDisplayConfiguration;

    public UUID getReportId() {
        return reportId;
    }

    public ReportDisplayConfiguration getReportDisplayConfiguration() {
        return reportDisplayConfiguration;
    }

}
