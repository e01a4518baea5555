/*
 * Fills the row holder's four views by id and loads the case_management string array as its
 * bubbleCodes; unbind later releases the views.
 */
package com.callevik.android.ui.caseManagement.relatedLinks;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.Utils;

public class RelatedLinkViewHolder_ViewBinding implements Unbinder {
  private RelatedLinkViewHolder target;

  public RelatedLinkViewHolder_ViewBinding(RelatedLinkViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or holds another view type, so a
    // layout mismatch shows up when the holder is created.
    target.relatedLinkName = Utils.findRequiredViewAsType(source, R.id.relatedLinkName, "field 'relatedLinkName'", TextView.class);
    target.relatedLinkCount = Utils.findRequiredViewAsType(source, R.id.relatedLinkCount, "field 'relatedLinkCount'", TextView.class);
    target.viewLayout = Utils.findRequiredViewAsType(source, R.id.view_layout, "field 'viewLayout'", LinearLayout.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.bubbleCodes = source.getContext().getResources().getStringArray(R.array.case_management);
  }

  @Override
  public void unbind() {
    RelatedLinkViewHolder target = this.target;
    // A second unbind throws; only the four view fields are cleared, and bubbleCodes stays set.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relatedLinkName = null;
    target.relatedLinkCount = null;
    target.viewLayout = null;
    target.textView = null;
  }
}
