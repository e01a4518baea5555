/*
 * Copies the row's parent layout and text field, looked up by resource id in the inflated row,
 * into the matching fields of an EditTextFilterViewHolder, and sets them back to null on unbind.
 */
package com.callevik.android.ui.filter.adapterdelegate.view;

import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.Utils;

public class EditTextItemAdapterDelegate$EditTextFilterViewHolder_ViewBinding implements
    Unbinder {

  private EditTextItemAdapterDelegate.EditTextFilterViewHolder target;

  public EditTextItemAdapterDelegate$EditTextFilterViewHolder_ViewBinding(
      final EditTextItemAdapterDelegate.EditTextFilterViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, if the id is absent from the row or
    // the view is not of the given class, so a layout mismatch fails at holder construction.
    target.mConstraintLayoutParentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'mConstraintLayoutParentLayout'", ConstraintLayout.class);
    target.mEditTextFilterView = Utils.findRequiredViewAsType(source, R.id.edit_text_filter_view, "field 'mEditTextFilterView'", EditText.class);
  }

  @Override
  public void unbind() {
    EditTextItemAdapterDelegate.EditTextFilterViewHolder target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConstraintLayoutParentLayout = null;
    target.mEditTextFilterView = null;
  }
}
