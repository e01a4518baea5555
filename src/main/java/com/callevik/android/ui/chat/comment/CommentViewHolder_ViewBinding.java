package com.callevik.android.ui.chat.comment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.Utils;

public class CommentViewHolder_ViewBinding implements Unbinder {
  private CommentViewHolder target;

  public CommentViewHolder_ViewBinding(CommentViewHolder target,
      View view) {
    this.target = target;
    // The holder has no field to receive this view; the layout must still hold it.
    RelativeLayout commentParentRelativeLayout = Utils.findRequiredViewAsType(view, R.id.comment_parent_relative_layout, "field 'commentParentRelativeLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Throws only when unbind was already called, as other bindings do.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }


}
