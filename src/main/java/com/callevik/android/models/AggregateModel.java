package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AggregateModel implements Serializable {

    @JsonProperty("title")
    private String title;
    @JsonProperty("aggregation")
    private String aggregation;

    public String getTitle() {
        return title;
    }

    public String getAggregation() {
        return aggregation;
    }

    public static final String SUM = "SUM";
    public static final String COUNT = "COUNT";
    public static final String DISTINCT_COUNT = "DISTINCT_COUNT";
    public static final String AVG = "AVG";
    public static final String VALUE = "VALUE";
    public static final String NONE = "NONE";
}
