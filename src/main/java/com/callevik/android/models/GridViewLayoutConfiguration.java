/*
 * Holds one TileLayoutConfiguration for each grid view tile: failed submissions, forms, learning
 * center, pending actions, scheduler and timeline. Getters return fields directly and setters
 * replace them, with no defaults, so an unset tile reads as null.
 */
package com.callevik.android.models;

import java.io.Serializable;

public class GridViewLayoutConfiguration implements Serializable {

  private static final long serialVersionUID = -7441929101177574671L;

  /**
   * Only this tile's getter and setter share a property name. For the other five, the getter says
   * "TileLayoutConfiguration" and the setter says "TileConfiguration", so accessor-based mapping
   * sees different names for reading and writing.
   */
  private TileLayoutConfiguration failedSubmissionsTileConfiguration;
  private TileLayoutConfiguration formTileLayoutConfiguration;
  private TileLayoutConfiguration learningCenterTileLayoutConfiguration;
  private TileLayoutConfiguration pendingActionsTileLayoutConfiguration;
  private TileLayoutConfiguration schedulerTileLayoutConfiguration;
  private TileLayoutConfiguration timelineTileLayoutConfiguration;

  public TileLayoutConfiguration getFailedSubmissionsTileConfiguration() {
    return failedSubmissionsTileConfiguration;
  }

  public TileLayoutConfiguration getFormTileLayoutConfiguration() {
    return formTileLayoutConfiguration;
  }


  public TileLayoutConfiguration getLearningCenterTileLayoutConfiguration() {
    return learningCenterTileLayoutConfiguration;
  }


  public TileLayoutConfiguration getPendingActionsTileLayoutConfiguration() {
    return pendingActionsTileLayoutConfiguration;
  }

  public TileLayoutConfiguration getSchedulerTileLayoutConfiguration() {
    return schedulerTileLayoutConfiguration;
  }

  
  public TileLayoutConfiguration getTimelineTileLayoutConfiguration() {
    return timelineTileLayoutConfiguration;
  }

  
  public void setFailedSubmissionsTileConfiguration(
      TileLayoutConfiguration failedSubmissionsTileConfiguration) {
    this.failedSubmissionsTileConfiguration = failedSubmissionsTileConfiguration;
  }

  /**
   * Writes formTileLayoutConfiguration even though the method and parameter use the shorter name;
   * the other shortened setters do the same for their fields.
   */
  public void setFormTileConfiguration(TileLayoutConfiguration formTileConfiguration) {
    this.formTileLayoutConfiguration = formTileConfiguration;
  }

  public void setLearningCenterTileConfiguration(
      TileLayoutConfiguration learningCenterTileConfiguration) {
    this.learningCenterTileLayoutConfiguration = learningCenterTileConfiguration;
  }

  public void setPendingActionsTileConfiguration(
      TileLayoutConfiguration pendingActionsTileConfiguration) {
    this.pendingActionsTileLayoutConfiguration = pendingActionsTileConfiguration;
  }

  public void setSchedulerTileConfiguration(TileLayoutConfiguration schedulerTileConfiguration) {
    this.schedulerTileLayoutConfiguration = schedulerTileConfiguration;
  }

  public void setTimelineTileConfiguration(TileLayoutConfiguration timelineTileConfiguration) {
    this.timelineTileLayoutConfiguration = timelineTileConfiguration;
  }



}
