package com.callevik.android.ui.form.fields;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;

import com.callevik.android.R;

import y1.c_2;

/**
 * Binds mEditTextEditMode from the inflated view. unbind() drops the reference again.
 */
public class EmailFormField_ViewBinding implements Unbinder {
  private EmailFormField target;

  public EmailFormField_ViewBinding(EmailFormField target, View source) {
    this.target = target;

    target.mEditTextEditMode = c_2.b(source, R.id.edit_text_edit_mode, "field 'mEditTextEditMode'", AppCompatEditText.class);
  }

  @Override
  public void unbind() {
    EmailFormField target = this.target;
    // Unbinding works only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditTextEditMode = null;
  }
}
