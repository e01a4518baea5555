package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DisplayOrientationConfiguration implements Serializable {

    @JsonProperty("heightPercentage")
    private String heightPercentage;
    @JsonProperty("widthPercentage")
    private String widthPercentage;
    @JsonProperty("titleAndValueArrangement")
    private String titleAndValueArrangement;
    @JsonProperty("titleHorizontalPercentage")
    private String titleHorizontalPercentage;
    @JsonProperty("spaceBetweenTitleAndValuePercentage")
    private String spaceBetweenTitleAndValuePercentage;
    @JsonProperty("buttonPosition")
    private String buttonPosition;
    @JsonProperty("layout")
    private String layout;

    public String getHeightPercentage() {
        return heightPercentage;
    }

    public String getWidthPercentage() {
        return widthPercentage;
    }

    public void setWidthPercentage(String widthPercentage) {
        this.widthPercentage = widthPercentage;
    }

    public String getTitleAndValueArrangement() {
        return titleAndValueArrangement;
    }

    public String getTitleHorizontalPercentage() {
        return titleHorizontalPercentage;
    }

    public String getSpaceBetweenTitleAndValuePercentage() {
        return spaceBetweenTitleAndValuePercentage;
    }

    public String getButtonPosition() {
        return buttonPosition;
    }

    public String getLayout() {
        return layout;
    }

}
