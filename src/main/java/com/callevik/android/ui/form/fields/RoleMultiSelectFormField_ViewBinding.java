/*
 * Connects the four view fields of a RoleMultiSelectFormField to the views with matching ids under
 * the source view. ButterKnife's findRequiredViewAsType throws if a view is missing or has the
 * wrong type, so construction fails fast. unbind clears the fields again.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.Utils;

public class RoleMultiSelectFormField_ViewBinding implements Unbinder {
  private RoleMultiSelectFormField target;

  public RoleMultiSelectFormField_ViewBinding(RoleMultiSelectFormField target, View source) {
    this.target = target;

    target.mLinearLayoutMultiSelect = Utils.findRequiredViewAsType(source, R.id.linear_layout_multi_select, "field 'mLinearLayoutMultiSelect'", LinearLayout.class);
    target.mMultiSelectRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_multi_select, "field 'mMultiSelectRecyclerView'", RecyclerView.class);
    target.mTextViewArrowView = Utils.findRequiredViewAsType(source, R.id.text_view_arrow_view, "field 'mTextViewArrowView'", TextView.class);
    target.mImageViewRetryButton = Utils.findRequiredViewAsType(source, R.id.image_view_retry_button, "field 'mImageViewRetryButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    RoleMultiSelectFormField target = this.target;
    // A second unbind call throws because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the field's references to the inflated views after unbinding.
    target.mLinearLayoutMultiSelect = null;
    target.mMultiSelectRecyclerView = null;
    target.mTextViewArrowView = null;
    target.mImageViewRetryButton = null;
  }
}
