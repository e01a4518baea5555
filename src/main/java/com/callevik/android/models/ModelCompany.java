package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelCompany implements Serializable {

    @JsonProperty("companyId")
    private UUID companyId;
    @JsonProperty("name")
    private String name;
    @JsonProperty("companyDefinedRoles")
    private ArrayList<String> companyDefinedRoles;

    public UUID getCompanyId() {
        return companyId;
    }

    public String getName() {
        return name;
    }

    /**
     * The name, as the company picker shows it.
     */
    @Override
    public String toString() {
        return name;
    }
}
