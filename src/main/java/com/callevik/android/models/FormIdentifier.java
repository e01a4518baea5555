package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FormIdentifier implements Serializable {

    @JsonProperty("groupId")
    private UUID groupId;
    @JsonProperty("formId")
    private UUID formId;

    public UUID getGroupId() {
        return groupId;
    }

    public UUID getFormId() {
        return formId;
    }

}
