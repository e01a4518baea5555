package com.callevik.android.models;

import app.locale.LocaleUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ButtonConfiguration implements Serializable {

    @JsonProperty("text")
    private String text;
    @JsonProperty("editModeText")
    private String editModeText;
    @JsonProperty("localisationMap")
    private HashMap<String, HashMap<String, Object>> localisationMap;
    @JsonProperty("backgroundConfiguration")
    private BackgroundConfiguration backgroundConfiguration;
    @JsonProperty("textConfiguration")
    private TextConfiguration textConfiguration;
    @JsonProperty("spacing")
    private MarginConfiguration spacing;
    @JsonProperty("displayOrientation")
    private DisplayOrientationConfiguration displayOrientation;
    @JsonProperty("confirmationConfig")
    private PopupConfiguration confirmationConfig;
    @JsonProperty("onSuccessConfig")
    private PopupConfiguration onSuccessConfig;
    @JsonProperty("onFailureConfig")
    private PopupConfiguration onFailureConfig;
    @JsonProperty("retryCountForApiCallsFromApp")
    private Integer retryCountForApiCallsFromApp;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public BackgroundConfiguration getBackgroundConfiguration() {
        return backgroundConfiguration;
    }

    public void setBackgroundConfiguration(BackgroundConfiguration backgroundConfiguration) {
        this.backgroundConfiguration = backgroundConfiguration;
    }

    public TextConfiguration getTextConfiguration() {
        return textConfiguration;
    }

    public void setTextConfiguration(TextConfiguration textConfiguration) {
        this.textConfiguration = textConfiguration;
    }

    public MarginConfiguration getSpacing() {
        return spacing;
    }

    public DisplayOrientationConfiguration getDisplayOrientation() {
        return displayOrientation;
    }

    public PopupConfiguration getConfirmationConfig() {
        return confirmationConfig;
    }

    public PopupConfiguration getOnSuccessConfig() {
        return onSuccessConfig;
    }

    public PopupConfiguration getOnFailureConfig() {
        return onFailureConfig;
    }

    public Integer getRetryCountForApiCallsFromApp() {
        return retryCountForApiCallsFromApp;
    }

    @JsonIgnore
    public String getLocalisedText() {
        return LocaleUtils.getPreferenceValue(localisationMap, "text", String.class, text);
    }

    @JsonIgnore
    public String getLocalisedEditModeText() {
        return LocaleUtils.getPreferenceValue(localisationMap, "editModeText", String.class, editModeText);
    }
}
