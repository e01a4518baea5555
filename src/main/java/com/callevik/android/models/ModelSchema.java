package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelSchema implements Serializable {

    @JsonProperty("type")
    private String type;
    @JsonProperty("title")
    private String title;
    @JsonProperty("description")
    private String description;
    @JsonProperty("order")
    private List<String> order;
    @JsonProperty("properties")
    private LinkedHashMap<String, ModelSchemaProperty> properties;

    public List<String> getOrder() {
        return order;
    }

    public LinkedHashMap<String, ModelSchemaProperty> getProperties() {
        return properties;
    }

}
