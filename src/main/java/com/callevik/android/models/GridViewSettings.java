/*
 * Holds a group's grid view layout and two boxed flags for showing the grid to admins and to
 * non-admins. JSON_NAME is the key GroupSettings uses to map this object.
 */
package com.callevik.android.models;

import java.io.Serializable;

public class GridViewSettings implements Serializable {
  public static final String JSON_NAME = "groupGridViewSettings";

  private static final long serialVersionUID = -1916714903088076666L;

  private GridViewLayoutConfiguration gridViewLayoutConfiguration;

  /**
   * Boxed, so null (not given) is a separate state from false for both audience flags.
   */
  private Boolean showGridViewForAdmins;
  private Boolean showGridViewForNonAdmins;

  public GridViewLayoutConfiguration getGridViewLayoutConfiguration() {
    return gridViewLayoutConfiguration;
  }



  public Boolean getShowGridViewForAdmins() {
    return showGridViewForAdmins;
  }

  public Boolean getShowGridViewForNonAdmins() {
    return showGridViewForNonAdmins;
  }


  public void setGridViewLayoutConfiguration(
      GridViewLayoutConfiguration gridViewLayoutConfiguration) {
    this.gridViewLayoutConfiguration = gridViewLayoutConfiguration;
  }



  public void setShowGridViewForAdmins(Boolean showGridViewForAdmins) {
    this.showGridViewForAdmins = showGridViewForAdmins;
  }

  public void setShowGridViewForNonAdmins(Boolean showGridViewForNonAdmins) {
    this.showGridViewForNonAdmins = showGridViewForNonAdmins;
  }
}
