package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FieldDisplayConfiguration implements Serializable {

    @JsonProperty("titleConfiguration")
    private ContainerConfiguration titleConfiguration;
    @JsonProperty("valueConfiguration")
    private ContainerConfiguration valueConfiguration;
    @JsonProperty("descriptionConfiguration")
    private ContainerConfiguration descriptionConfiguration;
    @JsonProperty("errorConfiguration")
    private ContainerConfiguration errorConfiguration;
    @JsonProperty("fieldContainerConfiguration")
    private ContainerConfiguration fieldContainerConfiguration;
    @JsonProperty("fieldSelectedConfiguration")
    private ContainerConfiguration fieldSelectedConfiguration;
    @JsonProperty("fieldUnSelectedConfiguration")
    private ContainerConfiguration fieldUnSelectedConfiguration;
    @JsonProperty("displayOrientation")
    private DisplayOrientationConfiguration displayOrientation;
    @JsonProperty("buttonConfig")
    private ButtonConfiguration buttonConfig;
    @JsonProperty("renderAsMd")
    private Boolean renderAsMd;
    @JsonProperty("hideMenuIcon")
    private boolean hideMenuIcon;
    @JsonProperty("addAnotherButtonConfiguration")
    private ContainerConfiguration addAnotherButtonConfiguration;
    @JsonProperty("voiceInputEnabled")
    private boolean voiceInputEnabled;

    public ContainerConfiguration getTitleConfiguration() {
        return titleConfiguration;
    }

    public ContainerConfiguration getValueConfiguration() {
        return valueConfiguration;
    }

    public ContainerConfiguration getDescriptionConfiguration() {
        return descriptionConfiguration;
    }

    public ContainerConfiguration getErrorConfiguration() {
        return errorConfiguration;
    }

    public ContainerConfiguration getFieldContainerConfiguration() {
        return fieldContainerConfiguration;
    }

    public ContainerConfiguration getFieldSelectedConfiguration() {
        return fieldSelectedConfiguration;
    }

    public ContainerConfiguration getFieldUnSelectedConfiguration() {
        return fieldUnSelectedConfiguration;
    }

    public DisplayOrientationConfiguration getDisplayOrientation() {
        return displayOrientation;
    }

    public ButtonConfiguration getButtonConfig() {
        return buttonConfig;
    }

    public Boolean getRenderAsMd() {
        return renderAsMd;
    }

    public boolean isHideMenuIcon() {
        return hideMenuIcon;
    }

    public ContainerConfiguration getAddAnotherButtonConfiguration() {
        return addAnotherButtonConfiguration;
    }

    public boolean isVoiceInputEnabled() {
        return voiceInputEnabled;
    }

}
