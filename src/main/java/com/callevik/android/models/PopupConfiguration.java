package com.callevik.android.models;

import app.locale.LocaleUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PopupConfiguration implements Serializable {

    @JsonProperty("title")
    private String title;
    @JsonProperty("description")
    private String description;
    @JsonProperty("localisationMap")
    private HashMap<String, HashMap<String, Object>> localisationMap;
    @JsonProperty("titleConfiguration")
    private TextConfiguration titleConfiguration;
    @JsonProperty("descriptionConfiguration")
    private TextConfiguration descriptionConfiguration;
    @JsonProperty("containerConfiguration")
    private ContainerConfiguration containerConfiguration;
    @JsonProperty("imageContainerConfig")
    private ContainerConfiguration imageContainerConfig;
    @JsonProperty("buttonsConfig")
    private ArrayList<ButtonConfiguration> buttonsConfig;
    @JsonProperty("canceledOnTouchOutside")
    private boolean canceledOnTouchOutside;
    @JsonProperty("shouldAutoDismiss")
    private boolean shouldAutoDismiss;
    @JsonProperty("showCancelButton")
    private boolean showCancelButton;
    @JsonProperty("dismissDurationInMiliseconds")
    private long dismissDurationInMiliseconds;
    @JsonProperty("retryCountForApiCallsFromApp")
    private Integer retryCountForApiCallsFromApp;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public TextConfiguration getTitleConfiguration() {
        return titleConfiguration;
    }

    public TextConfiguration getDescriptionConfiguration() {
        return descriptionConfiguration;
    }

    public ContainerConfiguration getContainerConfiguration() {
        return containerConfiguration;
    }

    public ContainerConfiguration getImageContainerConfig() {
        return imageContainerConfig;
    }

    public ArrayList<ButtonConfiguration> getButtonsConfig() {
        return buttonsConfig;
    }

    public boolean isCanceledOnTouchOutside() {
        return canceledOnTouchOutside;
    }

    public boolean isShouldAutoDismiss() {
        return shouldAutoDismiss;
    }

    public boolean isShowCancelButton() {
        return showCancelButton;
    }

    public long getDismissDurationInMiliseconds() {
        return dismissDurationInMiliseconds;
    }

    public Integer getRetryCountForApiCallsFromApp() {
        return retryCountForApiCallsFromApp;
    }

    @JsonIgnore
    public String getLocalisedTitle() {
        return LocaleUtils.getPreferenceValue(localisationMap, "title", String.class, title);
    }

    @JsonIgnore
    public String getLocalisedDescription() {
        return LocaleUtils.getPreferenceValue(localisationMap, "description", String.class, description);
    }
}
