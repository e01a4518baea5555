/*
 * Connects ReportFormField's label field to its text view by id as a required lookup, which throws
 * if the id is missing. On unbind it sets the field back to null.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.android.R;

public class ReportFormField_ViewBinding implements Unbinder {
  private ReportFormField target;

  public ReportFormField_ViewBinding(ReportFormField target, View view) {
    this.target = target;

    target.reportTextView = Utils.findRequiredViewAsType(view, R.id.text_view_report, "field 'reportTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportFormField target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reportTextView = null;
  }
}
