/*
 * Finds the email field's edit text by id in the inflated view, assigns it to the field, and
 * clears it again on unbind. The lookup is optional, so a layout without that id leaves the field
 * null instead of throwing.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.Utils;

public class EmailFormField_ViewBinding implements Unbinder {
  private EmailFormField target;

  public EmailFormField_ViewBinding(EmailFormField target, View source) {
    this.target = target;

    target.mEditTextEditMode = Utils.findOptionalViewAsType(source, R.id.edit_text_edit_mode, "field 'mEditTextEditMode'", AppCompatEditText.class);
  }

  @Override
  public void unbind() {
    EmailFormField target = this.target;
    // Unbinding works once: target is cleared here, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditTextEditMode = null;
  }
}
