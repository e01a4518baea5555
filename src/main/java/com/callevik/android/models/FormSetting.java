/*
 * Holds one form's settings: boolean feature flags plus nested configs for the confirmation,
 * success and failure titles, the bubble, HTML and the submit button. It has no logic tying the
 * fields together. For Java serialization to succeed, every non-null nested object must also be
 * Serializable, or writing throws NotSerializableException.
 */
package com.callevik.android.models;

import java.io.Serializable;

public class FormSetting implements Serializable {

  private static final long serialVersionUID = 3451333219289239230L;

  /**
   * Primitive flags read as false when never set, so an unset value and an explicit false look the
   * same.
   */
  private boolean autoPopulateDependentKeys;
  /**
   * The confirmation, failure and success configs share the TitleDisplayConfiguration type and are
   * independent instances.
   */
  private TitleDisplayConfiguration confirmationFieldConfig;
  private TitleDisplayConfiguration failureFieldConfig;
  /**
   * The bubble's priority and status preview lookups are reached through this field, which is null
   * until set.
   */
  private FormBubbleSetting formBubbleSetting;
  private HtmlConfiguration htmlConfiguration;
  private SubmitButtonConfiguration submitButtonConfiguration;
  private TitleDisplayConfiguration successFieldConfig;
  private boolean useDependentKeysForPredicates;
  private boolean generateAnswerOnServer;

  private boolean profileDrivenFieldPresent;



  /**
   * Returns null when no config was set; callers must handle that case.
   */
  public TitleDisplayConfiguration getConfirmationFieldConfig() {
    return confirmationFieldConfig;
  }


  public TitleDisplayConfiguration getFailureFieldConfig() {
    return failureFieldConfig;
  }

  public FormBubbleSetting getFormBubbleSetting() {
    return formBubbleSetting;
  }

  public HtmlConfiguration getHtmlConfiguration() {
    return htmlConfiguration;
  }


  public SubmitButtonConfiguration getSubmitButtonConfiguration() {
    return submitButtonConfiguration;
  }


  public TitleDisplayConfiguration getSuccessFieldConfig() {
    return successFieldConfig;
  }

  public boolean isAutoPopulateDependentKeys() {
    return autoPopulateDependentKeys;
  }

  /**
   * Plain stored flag; nothing in this class reads it.
   */
  public boolean isGenerateAnswerOnServer() {
    return generateAnswerOnServer;
  }

  /**
   * Stored and returned as given; nothing here derives it from the form's fields.
   */
  public boolean isProfileDrivenFieldPresent() {
    return profileDrivenFieldPresent;
  }

  public boolean isUseDependentKeysForPredicates() {
    return useDependentKeysForPredicates;
  }

  public void setAutoPopulateDependentKeys(boolean autoPopulateDependentKeys) {
    this.autoPopulateDependentKeys = autoPopulateDependentKeys;
  }

  public void setConfirmationFieldConfig(TitleDisplayConfiguration confirmationFieldConfig) {
    this.confirmationFieldConfig = confirmationFieldConfig;
  }

  public void setFailureFieldConfig(TitleDisplayConfiguration failureFieldConfig) {
    this.failureFieldConfig = failureFieldConfig;
  }

  public void setFormBubbleSetting(FormBubbleSetting formBubbleSetting) {
    this.formBubbleSetting = formBubbleSetting;
  }

  public void setGenerateAnswerOnServer(boolean generateAnswerOnServer) {
    this.generateAnswerOnServer = generateAnswerOnServer;
  }

  public void setHtmlConfiguration(HtmlConfiguration htmlConfiguration) {
    this.htmlConfiguration = htmlConfiguration;
  }

  public void setProfileDrivenFieldPresent(boolean profileDrivenFieldPresent) {
    this.profileDrivenFieldPresent = profileDrivenFieldPresent;
  }

  public void setSubmitButtonConfiguration(SubmitButtonConfiguration submitButtonConfiguration) {
    this.submitButtonConfiguration = submitButtonConfiguration;
  }

  public void setSuccessFieldConfig(TitleDisplayConfiguration successFieldConfig) {
    this.successFieldConfig = successFieldConfig;
  }

  public void setUseDependentKeysForPredicates(boolean useDependentKeysForPredicates) {
    this.useDependentKeysForPredicates = useDependentKeysForPredicates;
  }
}
