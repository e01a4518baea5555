package com.callevik.android.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DtoGroup implements Serializable {

    @JsonProperty("name")
    private String name;
    @JsonProperty("type")
    private String type;
    @JsonProperty("companyId")
    private UUID companyId;
    @JsonProperty("userIds")
    private UUID[] userIds;
    @JsonProperty("description")
    private String description;

    public String getType() {
        return type;
    }

    public DtoGroup(String name, String type, UUID companyId, UUID[] userIds, String description) {
        this.name = name;
        this.type = type;
        this.companyId = companyId;
        this.userIds = userIds;
        this.description = description;
    }
}
