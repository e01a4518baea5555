package com.callevik.android.models;

import app.locale.LocaleUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TileLayoutConfiguration implements Serializable {

    @JsonProperty("uniqueId")
    private String uniqueId;
    @JsonProperty("tileName")
    private String tileName;
    @JsonProperty("tileDescription")
    private String tileDescription;
    @JsonProperty("localisationMap")
    private HashMap<String, HashMap<String, Object>> localisationMap;
    @JsonProperty("tileWidth")
    private String tileWidth;
    @JsonProperty("showRetryButtonOnFailedSubmissionsTile")
    private boolean showRetryButtonOnFailedSubmissionsTile;
    @JsonProperty("childrenTilesConfig")
    private ArrayList<TileLayoutConfiguration> childrenTilesConfig;
    @JsonProperty("displayOrientationConfiguration")
    private DisplayOrientationConfiguration displayOrientationConfiguration;
    @JsonProperty("tileNameConfiguration")
    private TextConfiguration tileNameConfiguration;
    @JsonProperty("tileBackgroundConfiguration")
    private BackgroundConfiguration tileBackgroundConfiguration;

    public String getUniqueId() {
        return uniqueId;
    }

    public String getTileWidth() {
        return tileWidth;
    }

    public boolean isShowRetryButtonOnFailedSubmissionsTile() {
        return showRetryButtonOnFailedSubmissionsTile;
    }

    public ArrayList<TileLayoutConfiguration> getChildrenTilesConfig() {
        return childrenTilesConfig;
    }

    public DisplayOrientationConfiguration getDisplayOrientationConfiguration() {
        return displayOrientationConfiguration;
    }

    public void setDisplayOrientationConfiguration(DisplayOrientationConfiguration displayOrientationConfiguration) {
        this.displayOrientationConfiguration = displayOrientationConfiguration;
    }

    public TextConfiguration getTileNameConfiguration() {
        return tileNameConfiguration;
    }

    public BackgroundConfiguration getTileBackgroundConfiguration() {
        return tileBackgroundConfiguration;
    }

    @JsonIgnore
    public String getLocalisedTileName() {
        return LocaleUtils.getPreferenceValue(localisationMap, "tileName", String.class, tileName);
    }

    @JsonIgnore
    public String getLocalisedTileDescription() {
        return LocaleUtils.getPreferenceValue(localisationMap, "tileDescription", String.class, tileDescription);
    }
}
