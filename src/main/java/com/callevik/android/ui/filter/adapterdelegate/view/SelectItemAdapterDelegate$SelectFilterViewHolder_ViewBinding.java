/*
 * Connects the select filter row's parent layout and radio group from an inflated view, and
 * releases them again. The constructor finds each view by id and checks its type. Unbind clears
 * the target first, so the references are dropped once and a second call throws.
 */
package com.callevik.android.ui.filter.adapterdelegate.view;

import android.view.View;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.android.R;

public class SelectItemAdapterDelegate$SelectFilterViewHolder_ViewBinding implements Unbinder {
  private SelectItemAdapterDelegate.SelectFilterViewHolder target;

  public SelectItemAdapterDelegate$SelectFilterViewHolder_ViewBinding(SelectItemAdapterDelegate.SelectFilterViewHolder target, View source) {
    this.target = target;

    target.mConstraintLayoutParentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'mConstraintLayoutParentLayout'", ConstraintLayout.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.field_radio_group, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    SelectItemAdapterDelegate.SelectFilterViewHolder target = this.target;
    // A null target means unbind already ran; failing here keeps a holder from being cleared
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConstraintLayoutParentLayout = null;
    target.radioGroup = null;
  }
}
