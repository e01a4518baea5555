/*
 * Collects a group's display, feature visibility and grid view settings, mapped by Jackson under
 * explicit @JsonProperty names. The fields are public and also have getters and setters, so either
 * can be used to read or change them.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class GroupSettings implements Serializable {
  private static final long serialVersionUID = -7738436186129237912L;

  @JsonProperty("groupDisplayConfiguration")
  public GroupDisplayConfiguration groupDisplayConfiguration;

  /**
   * The JSON key differs from the field name. Jackson joins this field, its getter and its setter
   * into one property, so the annotation renames all three to groupFeatureVisibilityConfiguration.
   */
  @JsonProperty("groupFeatureVisibilityConfiguration")
  public FeatureVisibilityConfiguration featureVisibilityConfiguration;

  /**
   * The key comes from GridViewSettings.JSON_NAME, so both classes stay in step if it changes.
   */
  @JsonProperty(GridViewSettings.JSON_NAME)
  public GridViewSettings gridViewSettings;


  public FeatureVisibilityConfiguration getFeatureVisibilityConfiguration() {
    return featureVisibilityConfiguration;
  }

  public GridViewSettings getGridViewSettings() {
    return gridViewSettings;
  }

  public GroupDisplayConfiguration getGroupDisplayConfiguration() {
    return groupDisplayConfiguration;
  }

  public void setFeatureVisibilityConfiguration(
      FeatureVisibilityConfiguration featureVisibilityConfiguration) {
    this.featureVisibilityConfiguration = featureVisibilityConfiguration;
  }

  public void setGridViewSettings(GridViewSettings gridViewSettings) {
    this.gridViewSettings = gridViewSettings;
  }

  public void setGroupDisplayConfiguration(GroupDisplayConfiguration groupDisplayConfiguration) {
    this.groupDisplayConfiguration = groupDisplayConfiguration;
  }
}
