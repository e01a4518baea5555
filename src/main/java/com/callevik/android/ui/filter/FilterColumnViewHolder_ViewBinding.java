/*
 * ButterKnife binding for FilterColumnViewHolder: it finds the required column recycler view in
 * the source view and stores it on the holder. unbind nulls that field and can succeed only once.
 */
package com.callevik.android.ui.filter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.android.R;
import com.callevik.android.widgets.EmptyRecyclerView;

public class FilterColumnViewHolder_ViewBinding implements Unbinder {
  private FilterColumnViewHolder target;

  public FilterColumnViewHolder_ViewBinding(FilterColumnViewHolder target, View source) {
    this.target = target;

    target.mRecyclerViewFilterColumn = Utils.findRequiredViewAsType(source, R.id.recycler_view_filter_column, "field 'mRecyclerViewFilterColumn'", EmptyRecyclerView.class);
  }

  @Override
  public void unbind() {
    FilterColumnViewHolder target = this.target;
    // target is nulled on the first call, so a second unbind always throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewFilterColumn = null;
  }
}
