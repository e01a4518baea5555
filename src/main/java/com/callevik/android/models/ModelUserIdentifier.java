package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelUserIdentifier implements Serializable {

    @JsonProperty("userId")
    private UUID userId;
    @JsonProperty("name")
    private String name;

    public UUID getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

}
