package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReportConfig implements Serializable {

    @JsonProperty("scrollable")
    private boolean scrollable;
    @JsonProperty("filters")
    private ReportConfigFilter filters;

    public boolean isScrollable() {
        return scrollable;
    }

    public ReportConfigFilter getFilters() {
        return filters;
    }

}
