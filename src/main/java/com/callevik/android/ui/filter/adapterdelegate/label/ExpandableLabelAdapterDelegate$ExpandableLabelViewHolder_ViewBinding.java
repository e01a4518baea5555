/*
 * Binds an ExpandableLabelViewHolder's six view fields to views found by id in the inflated row,
 * and clears them again on unbind. The constructor fills every field at once. unbind nulls the
 * same fields and drops the holder reference, so each binding instance can be unbound only once.
 */
package com.callevik.android.ui.filter.adapterdelegate.label;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.callevik.android.R;
import com.callevik.android.widgets.EmptyRecyclerView;

import butterknife.internal.Utils;

@SuppressWarnings("unused")
public class ExpandableLabelAdapterDelegate$ExpandableLabelViewHolder_ViewBinding implements Unbinder {
  private ExpandableLabelAdapterDelegate.ExpandableLabelViewHolder target;

  public ExpandableLabelAdapterDelegate$ExpandableLabelViewHolder_ViewBinding(ExpandableLabelAdapterDelegate.ExpandableLabelViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming this field when the id is absent or the
    // view has another type, so the layout must contain every listed id.
    target.mConstraintLayoutParentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'mConstraintLayoutParentLayout'", ConstraintLayout.class);
    target.mViewExpandableSubView = Utils.findRequiredView(source, R.id.view_expandable_sub_view, "field 'mViewExpandableSubView'");
    target.mTextViewLabel = Utils.findRequiredViewAsType(source, R.id.text_view_label, "field 'mTextViewLabel'", TextView.class);
    target.mImageViewDot = Utils.findRequiredViewAsType(source, R.id.image_view_dot, "field 'mImageViewDot'", ImageView.class);
    target.mImageViewExpand = Utils.findRequiredViewAsType(source, R.id.image_view_expand, "field 'mImageViewExpand'", ImageView.class);
    target.mRecyclerViewExpandedList = Utils.findRequiredViewAsType(source, R.id.recycler_view_expanded_list, "field 'mRecyclerViewExpandedList'", EmptyRecyclerView.class);
  }

  @Override
  public void unbind() {
    ExpandableLabelAdapterDelegate.ExpandableLabelViewHolder target = this.target;
    // A second unbind finds target already null and throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConstraintLayoutParentLayout = null;
    target.mViewExpandableSubView = null;
    target.mTextViewLabel = null;
    target.mImageViewDot = null;
    target.mImageViewExpand = null;
    target.mRecyclerViewExpandedList = null;
  }
}
