package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FilterInfo implements Serializable {

    @JsonProperty("title")
    private String title;
    @JsonProperty("description")
    private String description;
    @JsonProperty("type")
    private String type;
    @JsonProperty("format")
    private String format;
    @JsonProperty("timeDelta")
    private int timeDelta;
    @JsonProperty("properties")
    private HashMap<String, FilterInfo> properties;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getFormat() {
        return format;
    }

    public int getTimeDelta() {
        return timeDelta;
    }

    public HashMap<String, FilterInfo> getProperties() {
        return properties;
    }

}
