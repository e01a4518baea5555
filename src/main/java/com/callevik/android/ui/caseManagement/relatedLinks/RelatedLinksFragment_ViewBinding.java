/*
 * Looks up the fragment's list and progress bar in its root view by id, and on unbind clears both.
 */
package com.callevik.android.ui.caseManagement.relatedLinks;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.callevik.android.R;
import com.callevik.android.widgets.EmptyRecyclerView;

import butterknife.internal.Utils;

public class RelatedLinksFragment_ViewBinding implements Unbinder {
  private RelatedLinksFragment target;

  public RelatedLinksFragment_ViewBinding(RelatedLinksFragment target, View source) {
    this.target = target;

    // Throws if either id is missing from the layout or holds the wrong view type.
    target.mRelatedLinkRecyclerView = Utils.findRequiredViewAsType(source, R.id.relatedLinkRecyclerView, "field 'mRelatedLinkRecyclerView'", EmptyRecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    RelatedLinksFragment target = this.target;
    // Calling unbind a second time throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRelatedLinkRecyclerView = null;
    target.progressBar = null;
  }
}
