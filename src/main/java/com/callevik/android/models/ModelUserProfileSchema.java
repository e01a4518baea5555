package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import java.util.UUID;

@DatabaseTable(tableName = "user_profile_schema")
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelUserProfileSchema implements Serializable {

    @DatabaseField(id = true)
    @JsonProperty("companyId")
    private UUID companyId;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    @JsonProperty("profileSchema")
    private ModelSchemaProperty profileSchema;

    public ModelSchemaProperty getProfileSchema() {
        return profileSchema;
    }

}
