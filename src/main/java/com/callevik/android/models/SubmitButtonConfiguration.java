package com.callevik.android.models;

import app.locale.LocaleUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubmitButtonConfiguration implements Serializable {

    @JsonProperty("altText")
    private String altText;
    @JsonProperty("localisationMap")
    private HashMap<String, HashMap<String, Object>> localisationMap;
    @JsonProperty("backgroundColor")
    private String backgroundColor;
    @JsonProperty("fontColor")
    private String fontColor;
    @JsonProperty("fontSize")
    private String fontSize;
    @JsonProperty("fontWeight")
    private String fontWeight;
    @JsonProperty("buttonConfig")
    private ButtonConfiguration buttonConfig;

    public String getBackgroundColor() {
        return backgroundColor;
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

    public ButtonConfiguration getButtonConfig() {
        return buttonConfig;
    }

    @JsonIgnore
    public String getLocalisedAltText() {
        return LocaleUtils.getPreferenceValue(localisationMap, "altText", String.class, altText);
    }
}
