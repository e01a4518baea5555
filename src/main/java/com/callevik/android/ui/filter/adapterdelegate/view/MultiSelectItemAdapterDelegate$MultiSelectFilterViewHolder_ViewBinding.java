/*
 * Copies the parent layout, the picker text view and the list view, looked up by resource id in
 * the inflated row, into a MultiSelectFilterViewHolder, and sets them back to null on unbind.
 */
package com.callevik.android.ui.filter.adapterdelegate.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.Utils;

public class MultiSelectItemAdapterDelegate$MultiSelectFilterViewHolder_ViewBinding implements Unbinder {

  private MultiSelectItemAdapterDelegate.MultiSelectFilterViewHolder target;

  public MultiSelectItemAdapterDelegate$MultiSelectFilterViewHolder_ViewBinding(
      final MultiSelectItemAdapterDelegate.MultiSelectFilterViewHolder target, View source) {
    this.target = target;

    target.mConstraintLayoutParentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'mConstraintLayoutParentLayout'", LinearLayout.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view_arrow_view, "field 'textView'", TextView.class);
    // The list view is found under the recycler_view_multi_select id and must be a ListView, or
    // the lookup throws.
    target.listView = Utils.findRequiredViewAsType(source, R.id.recycler_view_multi_select, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    MultiSelectItemAdapterDelegate.MultiSelectFilterViewHolder target = this.target;
    // Because target is nulled on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConstraintLayoutParentLayout = null;
    target.textView = null;
    target.listView = null;
  }
}
