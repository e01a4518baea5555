package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NavLevelConfigurations implements Serializable {

    @JsonProperty("key")
    private String key;
    @JsonProperty("nodeDetails")
    private ArrayList<NodeDetails> nodeDetails;

    public String getKey() {
        return key;
    }

    public ArrayList<NodeDetails> getNodeDetails() {
        return nodeDetails;
    }

}
