/*
 * Binds and releases LabelFormField's label: the constructor finds text_view_label in the source
 * view, failing if absent, and stores it in the target; unbind clears it.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.android.R;
import butterknife.internal.Utils;

public class LabelFormField_ViewBinding implements Unbinder {
  private LabelFormField target;

  public LabelFormField_ViewBinding(LabelFormField target, View source) {
    this.target = target;

    target.mTextViewLabel = Utils.findRequiredViewAsType(source, R.id.text_view_label, "field 'mTextViewLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    LabelFormField target = this.target;
    // Target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewLabel = null;
  }
}
