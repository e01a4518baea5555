/*
 * Butterknife binding for TimeStampFormFilterViewHolder: the constructor finds the required parent
 * linear layout in the source view and stores it on the holder, and unbind clears it again.
 */
package com.callevik.android.viewholders;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.Utils;

public final class TimeStampFormFilterViewHolder_ViewBinding implements Unbinder {
  private TimeStampFormFilterViewHolder target;

  public TimeStampFormFilterViewHolder_ViewBinding(TimeStampFormFilterViewHolder target,
      View source) {
    this.target = target;
    target.parentLinearLayout = Utils.findRequiredViewAsType(source, R.id.parent_linear_layout, "field 'parentLinearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TimeStampFormFilterViewHolder target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.parentLinearLayout = null;
  }
}
