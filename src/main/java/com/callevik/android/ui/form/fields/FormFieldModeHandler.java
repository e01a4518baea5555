/*
 * Contract a form field implements to build, redraw and refresh itself in edit or read-only mode,
 * and to compare two values.
 */
package com.callevik.android.ui.form.fields;

public interface FormFieldModeHandler
{
  void initializeFormFieldInEditMode();

  void initializeFormFieldInReadOnlyMode();

  void renderWithRespectToMode(boolean readOnly);

  void updateFormFieldInEditMode();

  void updateFormFieldInReadOnlyMode();

  boolean isSameValue(Object actualValue, Object furnishedValue);
}
