/*
 * Form field that shows the device's current network details as text. Initialization inflates the
 * layout and then renders. Rendering reads TrackerService.getNetworkDetails() and passes the map's
 * toString() through ChatTextUtils.stripJsonBrackets before showing it, the same way in both
 * modes. The update methods are empty, so the text changes only when renderWithRespectToMode runs
 * again.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevik.android.R;
import com.callevik.android.TrackerManager.TrackerService;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.validators.form.ValidationObject;

import app.formfields.FormFieldUtils;
import app.form.FormFragment;
import app.util3.ChatTextUtils;

import java.util.LinkedHashMap;

/**
 * This class shows the current network details of the device in a text view.
 */

public class NetworkFormField extends BaseFormField
{
  View rootView;

  LayoutInflater inflater;

  String hintText = "@string/enter_text";
  LinearLayout.LayoutParams layoutParams;
  TextView editTextView;

  public NetworkFormField(ModelSchemaProperty modelSchemaProperty, Object furnishedValue, Object value, String propertyName, FormFragment fragment, Context context)
  {
    super(modelSchemaProperty, furnishedValue, value, propertyName, fragment, context);
  }

  /**
   * Accepts every value, null included, and returns valid with an empty status message.
   */
  public static ValidationObject validate(Object object, ModelSchemaProperty modelSchemaProperty)
  {
    ValidationObject validationObject = new ValidationObject();
    validationObject.setValid(Boolean.TRUE);
    validationObject.setValidationStatus("");
    return validationObject;
  }

  @Override
  public void commonInitializer()
  {
    super.commonInitializer();
    layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    layoutParams.setMargins(0, 0, 0, 0);
    inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    rootView = inflater.inflate(R.layout.tab_form_network_field, this);
    editTextView =  findViewById(R.id.edit_text_edit_mode);
    editTextView.setHint(R.string.enter_text);
  }

  @Override
  public void initializeFormFieldInEditMode()
  {
    // Inflation must come first, because rendering writes into editTextView, which stays null
    // until commonInitializer looks it up.
    commonInitializer();
    renderWithRespectToMode(false);
  }

  @Override
  public void initializeFormFieldInReadOnlyMode()
  {
    commonInitializer();
    renderWithRespectToMode(true);
  }

  @Override
  public void renderWithRespectToMode(boolean readOnly)
  {
    // The readOnly flag is ignored; both modes show a snapshot of the details taken at render
    // time, not the field's stored value.
    LinkedHashMap networkDetails = TrackerService.getNetworkDetails();
    editTextView.setText(ChatTextUtils.stripJsonBrackets(networkDetails.toString()));
  }

  /**
   * Empty, so a later change of value leaves the displayed text as it was rendered.
   */
  @Override
  public void updateFormFieldInEditMode()
  {

  }

  @Override
  public void updateFormFieldInReadOnlyMode()
  {

  }

  @Override
  public boolean isSameValue(Object actualValue, Object furnishedValue)
  {
    return FormFieldUtils.equalsNullSafe(actualValue, furnishedValue);
  }
}
