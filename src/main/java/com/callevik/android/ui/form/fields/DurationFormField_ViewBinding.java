/*
 * Binds the range text view of a DurationFormField by id. The lookup is optional, so a missing
 * view leaves the field null, and unbind clears it; calling unbind twice throws.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.Utils;

public class DurationFormField_ViewBinding implements Unbinder {
  private DurationFormField target;

  public DurationFormField_ViewBinding(DurationFormField target, View source) {
    this.target = target;

    target.rangeTextView = Utils.findOptionalViewAsType(source, R.id.selectRangeTextView, "field 'rangeTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    DurationFormField target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rangeTextView = null;
  }
}
