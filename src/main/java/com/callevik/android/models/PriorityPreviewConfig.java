package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PriorityPreviewConfig implements Serializable {

    @JsonProperty("fontColor")
    private String fontColor;
    @JsonProperty("fontSize")
    private String fontSize;
    @JsonProperty("fontWeight")
    private String fontWeight;
    @JsonProperty("backgroundColor")
    private String backgroundColor;

    public String getFontColor() {
        return fontColor;
    }

    public String getFontSize() {
        return fontSize;
    }

    public String getFontWeight() {
        return fontWeight;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

}
