package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PreviewFieldConfigs implements Serializable {

    @JsonProperty("showTitle")
    private Boolean showTitle;
    @JsonProperty("fontColor")
    private String fontColor;
    @JsonProperty("fontSize")
    private String fontSize;
    @JsonProperty("fontWeight")
    private String fontWeight;
    @JsonProperty("key")
    private String key;

    public Boolean isShowTitle() {
        return showTitle;
    }

    public String getFontColor() {
        return fontColor;
    }

    public String getFontSize() {
        return fontSize;
    }

    public String getFontWeight() {
        return fontWeight;
    }

    public String getKey() {
        return key;
    }

}
