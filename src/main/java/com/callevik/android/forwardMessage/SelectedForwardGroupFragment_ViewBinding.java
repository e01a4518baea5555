/*
 * ButterKnife binding for SelectedForwardGroupFragment. The constructor finds the two recycler
 * views, the text views and the divider in the source view and assigns them to the fragment's
 * fields. unbind nulls those fields again. A binding can be unbound once; a second call throws.
 */
package com.callevik.android.forwardMessage;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.android.R;

public class SelectedForwardGroupFragment_ViewBinding implements Unbinder {
  private SelectedForwardGroupFragment target;

  public SelectedForwardGroupFragment_ViewBinding(SelectedForwardGroupFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted field name appears in that error.
    target.selectedGroupAdminRecyclerView = Utils.findRequiredViewAsType(source, R.id.selected_group_admin_recycler_view, "field 'selectedGroupAdminRecyclerView'", RecyclerView.class);
    target.selectedGroupNonAdminRecyclerView = Utils.findRequiredViewAsType(source, R.id.selected_group_non_admin_recycler_view, "field 'selectedGroupNonAdminRecyclerView'", RecyclerView.class);
    target.importantInformationTextView = Utils.findRequiredViewAsType(source, R.id.important_information_text_view, "field 'importantInformationTextView'", TextView.class);
    target.groupAdminTextView = Utils.findRequiredViewAsType(source, R.id.group_admin_text_view, "field 'groupAdminTextView'", TextView.class);
    target.nonGroupAdminTextView = Utils.findRequiredViewAsType(source, R.id.non_group_admin_text_view, "field 'nonGroupAdminTextView'", TextView.class);
    target.groupAdminChatInfoTextView = Utils.findRequiredViewAsType(source, R.id.group_admin_chat_info_text_view, "field 'groupAdminChatInfoTextView'", TextView.class);
    target.groupNonAdminChatInfoTextView = Utils.findRequiredViewAsType(source, R.id.group_non_admin_chat_info_text_view, "field 'groupNonAdminChatInfoTextView'", TextView.class);
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
  }

  @Override
  public void unbind() {
    SelectedForwardGroupFragment target = this.target;
    // The target reference is cleared first, so a repeated unbind finds null and throws
    // IllegalStateException rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment stop referencing views it no longer displays.
    target.selectedGroupAdminRecyclerView = null;
    target.selectedGroupNonAdminRecyclerView = null;
    target.importantInformationTextView = null;
    target.groupAdminTextView = null;
    target.nonGroupAdminTextView = null;
    target.groupAdminChatInfoTextView = null;
    target.groupNonAdminChatInfoTextView = null;
    target.viewLine = null;
  }
}
