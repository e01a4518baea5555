/*
 * Binds the activity's retryAllTextView to the view with id retry_all_text_view when constructed
 * and clears it on unbind.
 */
package com.callevik.android.ui.form;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.android.R;

public final class FailedFormSubmissionsListActivity_ViewBinding implements Unbinder {
  private FailedFormSubmissionsListActivity target;

  public FailedFormSubmissionsListActivity_ViewBinding(FailedFormSubmissionsListActivity target,
      View source) {
    this.target = target;

    target.retryAllTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.retry_all_text_view, "field 'retryAllTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    FailedFormSubmissionsListActivity target = this.target;
    // A second unbind throws, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.retryAllTextView = null;
  }
}
