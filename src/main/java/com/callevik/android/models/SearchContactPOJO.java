package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchContactPOJO implements Serializable {

    @JsonProperty("companyId")
    private UUID companyId;
    @JsonProperty("text")
    private String text;

    public UUID getCompanyId() {
        return companyId;
    }

    public SearchContactPOJO(UUID companyId, String text) {
        this.companyId = companyId;
        this.text = text;
    }
}
