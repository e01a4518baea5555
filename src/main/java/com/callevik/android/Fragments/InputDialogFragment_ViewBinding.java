/*
 * Binding for InputDialogFragment: the constructor assigns the OK and cancel buttons, the hint
 * label and the input field from the inflated view, and unbind clears those four fields and
 * detaches the target.
 */
package com.callevik.android.Fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.Utils;

public class InputDialogFragment_ViewBinding implements Unbinder {
  private InputDialogFragment target;

  /**
   * Every id must be present in source with a matching type, otherwise the lookup throws before
   * the dialog's onCreateView can use the views.
   */
  public InputDialogFragment_ViewBinding(InputDialogFragment target, View source) {
    this.target = target;

    target.okBtn = Utils.findRequiredViewAsType(source, R.id.okBtn, "field 'okBtn'", Button.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancelBtn, "field 'cancelBtn'", Button.class);
    target.textViewHint = Utils.findRequiredViewAsType(source, R.id.textViewHint, "field 'textViewHint'", TextView.class);
    target.editTextInputField = Utils.findRequiredViewAsType(source, R.id.editTextInputField, "field 'editTextInputField'", EditText.class);
  }

  @Override
  public void unbind() {
    InputDialogFragment target = this.target;
    // A repeated unbind throws because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.okBtn = null;
    target.cancelBtn = null;
    target.textViewHint = null;
    target.editTextInputField = null;
  }
}
