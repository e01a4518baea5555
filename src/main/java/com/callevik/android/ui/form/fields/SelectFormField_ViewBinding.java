/*
 * Wires the three bound view fields of SelectFormField to views found by id in the inflated
 * layout, and clears them again on unbind.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.callevik.android.R;

public class SelectFormField_ViewBinding implements Unbinder {
  private SelectFormField selectFormField;

  /**
   * The pill layout and the select text view are required, so ButterKnife throws when either is
   * missing. The validation text view is optional and stays null when absent.
   */
  public SelectFormField_ViewBinding(SelectFormField selectFormField, View view) {
    this.selectFormField = selectFormField;
    selectFormField.pillsFlexLayout = Utils.findRequiredViewAsType(view, R.id.pills_flexLayout, "field 'pillsFlexLayout'", FlexboxLayout.class);
    selectFormField.mTextViewSelect = Utils.findRequiredViewAsType(view, R.id.select_form_textView, "field 'mTextViewSelect'", TextView.class);
    selectFormField.validateTextView = Utils.findOptionalViewAsType(view, R.id.txt_validate, "field 'validateTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectFormField selectFormField = this.selectFormField;
    if (selectFormField == null) throw new IllegalStateException("Bindings already cleared.");
    this.selectFormField = null;
    selectFormField.pillsFlexLayout = null;
    selectFormField.mTextViewSelect = null;
    selectFormField.validateTextView = null;
  }
}
