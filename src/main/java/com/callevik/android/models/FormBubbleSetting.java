/*
 * Holds the display settings for a form's bubble, and can be stored with Java serialization.
 * Callers get and set the flags, the layout string, the preview field list, the metadata
 * visibility config and two id-keyed preview maps. The two @JsonIgnore lookups each pass the map
 * last stored through its setter, plus an id, to FormFieldUtils, which picks one entry. Nothing
 * here fills the maps, so a lookup reads whatever was set before it, or null if nothing was set.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnore;

import app.formfields.FormFieldUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class FormBubbleSetting implements Serializable {

  private static final long serialVersionUID = 4910896297569993213L;

  /**
   * Boxed, so it stays null until set, while the primitive flags below start as false.
   */
  private Boolean disableViewSubmissionOnTap;

  private boolean hideComments;

  private boolean hideEmptyFields;

  private String previewFieldLayout;

  private HashMap<String, PriorityPreviewConfig> priorityPreviewConfiguration;

  private HashMap<String, StatusPreviewConfig> statusPreviewConfiguration;
  private ArrayList<PreviewFieldConfigs> previewFieldConfigs;

  private FormBubbleMetaDataVisibilityConfiguration formBubbleMetaDataVisibilityConfiguration;

  public FormBubbleMetaDataVisibilityConfiguration getFormBubbleMetaDataVisibilityConfiguration() {
    return formBubbleMetaDataVisibilityConfiguration;
  }

  public ArrayList<PreviewFieldConfigs> getPreviewFieldConfigs() {
    return previewFieldConfigs;
  }

  public String getPreviewFieldLayout() {
    return previewFieldLayout;
  }

  @JsonIgnore
  public PriorityPreviewConfig getPriorityPreviewConfig(String priorityId) {
    return FormFieldUtils.getPriorityPreview(getPriorityPreviewConfiguration(), priorityId);
  }

  public HashMap<String, PriorityPreviewConfig> getPriorityPreviewConfiguration() {
    return priorityPreviewConfiguration;
  }

  @JsonIgnore
  public StatusPreviewConfig getStatusPreviewConfig(String statusId) {
    return FormFieldUtils.getStatusPreview(getStatusPreviewConfiguration(), statusId);
  }

  public HashMap<String, StatusPreviewConfig> getStatusPreviewConfiguration() {
    return statusPreviewConfiguration;
  }

  /**
   * Returns the boxed field as it stands, so unboxing it to a primitive throws
   * NullPointerException if it was never set.
   */
  public Boolean isDisableViewSubmissionOnTap() {
    return disableViewSubmissionOnTap;
  }

  public boolean isHideComments() {
    return hideComments;
  }

  public boolean isHideEmptyFields() {
    return hideEmptyFields;
  }

  public void setDisableViewSubmissionOnTap(Boolean disableViewSubmissionOnTap) {
    this.disableViewSubmissionOnTap = disableViewSubmissionOnTap;
  }

  public void setFormBubbleMetaDataVisibilityConfiguration(
      FormBubbleMetaDataVisibilityConfiguration formBubbleMetaDataVisibilityConfiguration) {
    this.formBubbleMetaDataVisibilityConfiguration = formBubbleMetaDataVisibilityConfiguration;
  }

  public void setHideComments(boolean hideComments) {
    this.hideComments = hideComments;
  }

  public void setHideEmptyFields(boolean hideEmptyFields) {
    this.hideEmptyFields = hideEmptyFields;
  }

  public void setPreviewFieldConfigs(ArrayList<PreviewFieldConfigs> previewFieldConfigs) {
    this.previewFieldConfigs = previewFieldConfigs;
  }

  public void setPreviewFieldLayout(String previewFieldLayout) {
    this.previewFieldLayout = previewFieldLayout;
  }

  public void setPriorityPreviewConfiguration(
      HashMap<String, PriorityPreviewConfig> priorityPreviewConfiguration) {
    this.priorityPreviewConfiguration = priorityPreviewConfiguration;
  }

  public void setStatusPreviewConfiguration(
      HashMap<String, StatusPreviewConfig> statusPreviewConfiguration) {
    this.statusPreviewConfiguration = statusPreviewConfiguration;
  }
}
