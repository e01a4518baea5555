/*
 * Binds the three view fields of a BarCodeFormField by id inside a source view and clears them on
 * unbind. The EditText and the capture image use optional lookups, which leave the field null when
 * the id is absent, while the search icon is required and fails the binding if missing.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.callevik.android.R;

public class BarCodeFormField_ViewBinding implements Unbinder {
  private BarCodeFormField target;

  public BarCodeFormField_ViewBinding(BarCodeFormField target, View source) {
    this.target = target;

    target.mEditTextBarCode = Utils.findOptionalViewAsType(source, R.id.edit_text_bar_code, "field 'mEditTextBarCode'", EditText.class);
    target.mImageViewCaptureBarCode = Utils.findOptionalViewAsType(source, R.id.image_view_image_view_capture_bar_code, "field 'mImageViewCaptureBarCode'", ImageView.class);
    target.searchIcon = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'searchIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    BarCodeFormField target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind fail the check above.
    this.target = null;

    target.mEditTextBarCode = null;
    target.mImageViewCaptureBarCode = null;
    target.searchIcon = null;
  }
}
