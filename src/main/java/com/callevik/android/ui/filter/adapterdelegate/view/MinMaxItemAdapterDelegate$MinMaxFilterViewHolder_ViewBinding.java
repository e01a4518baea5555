/*
 * Copies the parent layout and the minimum and maximum text fields, looked up by resource id in
 * the inflated row, into a MinMaxFilterViewHolder, and sets all three back to null on unbind.
 */
package com.callevik.android.ui.filter.adapterdelegate.view;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.Utils;

public class MinMaxItemAdapterDelegate$MinMaxFilterViewHolder_ViewBinding implements Unbinder {

  private MinMaxItemAdapterDelegate.MinMaxFilterViewHolder target;

  public MinMaxItemAdapterDelegate$MinMaxFilterViewHolder_ViewBinding(
      final MinMaxItemAdapterDelegate.MinMaxFilterViewHolder target, View source) {
    this.target = target;

    // The parent_layout view must be a LinearLayout in this row's layout; any other class makes
    // the lookup throw.
    target.mConstraintLayoutParentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'mConstraintLayoutParentLayout'", LinearLayout.class);
    target.minValueEditText = Utils.findRequiredViewAsType(source, R.id.min_value, "field 'minValueEditText'", EditText.class);
    target.maxValueEditText = Utils.findRequiredViewAsType(source, R.id.max_value, "field 'maxValueEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    MinMaxItemAdapterDelegate.MinMaxFilterViewHolder target = this.target;
    // Because target is nulled on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConstraintLayoutParentLayout = null;
    target.minValueEditText = null;
    target.maxValueEditText = null;
  }
}
