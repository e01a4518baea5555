/*
 * Looks up the fragment's progress bar by id in the given view and fails if it is missing or is
 * not a ProgressBar. unbind clears the field. A second unbind throws because target is already
 * null.
 */
package com.callevik.android.ui.chat.searchfilter;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.Utils;

public class SearchFilterFragment_ViewBinding implements Unbinder {
  private SearchFilterFragment target;

  public SearchFilterFragment_ViewBinding(SearchFilterFragment target, View source) {
    this.target = target;

    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SearchFilterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressbar = null;
  }
}
