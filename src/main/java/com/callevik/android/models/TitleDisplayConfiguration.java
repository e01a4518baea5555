package com.callevik.android.models;

import app.locale.LocaleUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TitleDisplayConfiguration implements Serializable {

    @JsonProperty("text")
    private String text;
    @JsonProperty("altText")
    private String altText;
    @JsonProperty("localisationMap")
    private HashMap<String, HashMap<String, Object>> localisationMap;
    @JsonProperty("showTitle")
    private Boolean showTitle;
    @JsonProperty("textAllCaps")
    private boolean textAllCaps;
    @JsonProperty("fontColor")
    private String fontColor;
    @JsonProperty("fontSize")
    private String fontSize;
    @JsonProperty("fontWeight")
    private String fontWeight;
    @JsonProperty("backgroundColor")
    private String backgroundColor;
    @JsonProperty("stroke")
    private String stroke;
    @JsonProperty("drawableStart")
    private int drawableStart;
    @JsonProperty("buttonConfiguration")
    private Action buttonConfiguration;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Boolean isShowTitle() {
        return showTitle;
    }

    public boolean isTextAllCaps() {
        return textAllCaps;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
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

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getStroke() {
        return stroke;
    }

    public int getDrawableStart() {
        return drawableStart;
    }

    public Action getButtonConfiguration() {
        return buttonConfiguration;
    }

    @JsonIgnore
    public String getLocalisedAltText() {
        return LocaleUtils.getPreferenceValue(localisationMap, "altText", String.class, altText);
    }

    /**
     * fontSize as a number of sp; 0 when it is not a whole number.
     */
    @JsonIgnore
    public int getIntFontSize() {
        try {
            return Integer.parseInt(fontSize);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
