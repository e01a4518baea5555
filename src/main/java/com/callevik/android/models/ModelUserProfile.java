package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import java.util.UUID;

@DatabaseTable(tableName = "user_profile")
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelUserProfile implements Serializable {

    @DatabaseField(id = true)
    @JsonProperty("profileId")
    private UUID profileId;
}
