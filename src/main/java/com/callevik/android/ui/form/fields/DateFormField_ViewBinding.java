/*
 * Binds a DateFormField's date text and icon views from its layout, and nulls them again on
 * unbind.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.callevik.android.R;

public class DateFormField_ViewBinding implements Unbinder {
  private DateFormField target;

  public DateFormField_ViewBinding(DateFormField target, View source) {
    this.target = target;

    target.mTextViewDate = Utils.findRequiredViewAsType(source, R.id.text_view_date, "field 'mTextViewDate'", TextView.class);
    target.dateImageView = Utils.findRequiredViewAsType(source, R.id.dateImageView, "field 'dateImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    DateFormField target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewDate = null;
    target.dateImageView = null;
  }
}
