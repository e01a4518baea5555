package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NodeDetails implements Serializable {

    @JsonProperty("value")
    private Object value;
    @JsonProperty("nodeId")
    private String nodeId;

    public Object getValue() {
        return value;
    }

    public String getNodeId() {
        return nodeId;
    }

}
