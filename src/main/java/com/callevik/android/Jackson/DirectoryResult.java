package com.callevik.android.Jackson;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DirectoryResult implements Serializable {

    @JsonProperty("directoryId")
    private String directoryId;
    @JsonProperty("name")
    private String name;

    public String getDirectoryId() {
        return directoryId;
    }

    public String getName() {
        return name;
    }

}
