/*
 * Links ProgressFormField's four annotated views to the inflated layout by resource id. Each of
 * the four is required, so a missing or mistyped view makes ButterKnife throw an
 * IllegalStateException naming the field. unbind sets all four to null.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.android.R;
import com.warkiz.widget.IndicatorSeekBar;

import butterknife.internal.Utils;

public class ProgressFormField_ViewBinding implements Unbinder {
  private ProgressFormField target;

  public ProgressFormField_ViewBinding(ProgressFormField target, View source) {
    this.target = target;

    target.mTextViewMin = Utils.findRequiredViewAsType(source, R.id.text_view_min, "field 'mTextViewMin'", TextView.class);
    target.textInfo = Utils.findRequiredViewAsType(source, R.id.text, "field 'textInfo'", TextView.class);
    target.mTextViewMax = Utils.findRequiredViewAsType(source, R.id.text_view_max, "field 'mTextViewMax'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", IndicatorSeekBar.class);
  }

  @Override
  public void unbind() {
    ProgressFormField target = this.target;
    // A second unbind call throws, because the first one has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewMin = null;
    target.textInfo = null;
    target.mTextViewMax = null;
    target.seekBar = null;
  }
}
