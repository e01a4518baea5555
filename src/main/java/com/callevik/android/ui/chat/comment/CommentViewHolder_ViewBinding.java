package com.callevik.android.ui.chat.comment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.Utils;

public class CommentViewHolder_ViewBinding implements Unbinder {
  public CommentViewHolder_ViewBinding(CommentViewHolder target,
      View view) {
    // The holder has no field to receive this view, so binding always fails.
    RelativeLayout commentParentRelativeLayout = Utils.findRequiredViewAsType(view, R.id.comment_parent_relative_layout, "field 'commentParentRelativeLayout'", RelativeLayout.class);
    throw null;
  }

  @Override
  public void unbind() {
    // Always throws, because this binding never keeps a target that could be cleared.
    throw new IllegalStateException("Bindings already cleared.");
  }


}
