package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PasswordConfig implements Serializable {

    @JsonProperty("minLength")
    private Integer minLength;
    @JsonProperty("maxLength")
    private Integer maxLength;
    @JsonProperty("regEx")
    private String regEx;
    @JsonProperty("descriptionMessage")
    private String descriptionMessage;

    public Integer getMinLength() {
        return minLength;
    }

    public Integer getMaxLength() {
        return maxLength;
    }

    public String getRegEx() {
        return regEx;
    }

    public String getDescriptionMessage() {
        return descriptionMessage;
    }

}
