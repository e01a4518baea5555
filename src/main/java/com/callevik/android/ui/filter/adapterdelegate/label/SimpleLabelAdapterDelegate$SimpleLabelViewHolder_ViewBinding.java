/*
 * Binds a SimpleLabelViewHolder's four view fields to views found by id in the row, and nulls them
 * on unbind. The holder reference is cleared during unbind, so a second call throws.
 */
package com.callevik.android.ui.filter.adapterdelegate.label;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.Utils;

@SuppressWarnings("unused")
public class SimpleLabelAdapterDelegate$SimpleLabelViewHolder_ViewBinding implements Unbinder {
  private SimpleLabelAdapterDelegate.SimpleLabelViewHolder target;

  public SimpleLabelAdapterDelegate$SimpleLabelViewHolder_ViewBinding(SimpleLabelAdapterDelegate.SimpleLabelViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing or the view is of another type.
    target.mConstraintLayoutParentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'mConstraintLayoutParentLayout'", ConstraintLayout.class);
    target.mViewExpandableSubView = Utils.findRequiredView(source, R.id.view_expandable_sub_view, "field 'mViewExpandableSubView'");
    target.mTextViewLabel = Utils.findRequiredViewAsType(source, R.id.text_view_label, "field 'mTextViewLabel'", TextView.class);
    target.mImageViewDot = Utils.findRequiredViewAsType(source, R.id.image_view_dot, "field 'mImageViewDot'", ImageView.class);
  }

  @Override
  public void unbind() {
    SimpleLabelAdapterDelegate.SimpleLabelViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields marks this binding as used, whatever follows.
    this.target = null;

    target.mConstraintLayoutParentLayout = null;
    target.mViewExpandableSubView = null;
    target.mTextViewLabel = null;
    target.mImageViewDot = null;
  }
}
