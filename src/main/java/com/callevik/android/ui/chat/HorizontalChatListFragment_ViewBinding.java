/*
 * Assigns HorizontalChatListFragment's four view fields by resource id from the source view and
 * loads its color-code array from the source's resources. Unbind clears the four view fields and
 * leaves the string array in place, since it holds no view.
 */
package com.callevik.android.ui.chat;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.callevik.android.R;
import com.callevik.android.widgets.EmptyRecyclerView;

public class HorizontalChatListFragment_ViewBinding implements Unbinder {
  private HorizontalChatListFragment target;

  public HorizontalChatListFragment_ViewBinding(HorizontalChatListFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view is not of the stated class.
    target.mChatRecyclerView = Utils.findRequiredViewAsType(source, R.id.chat_recycle_view, "field 'mChatRecyclerView'", EmptyRecyclerView.class);
    target.linearLayoutShimmer = Utils.findRequiredViewAsType(source, R.id.linearLayoutShimmerEffect, "field 'linearLayoutShimmer'", LinearLayout.class);
    target.shimmerFrameLayoutChats = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container_chats, "field 'shimmerFrameLayoutChats'", ShimmerFrameLayout.class);
    target.linearLayoutMessage = Utils.findRequiredViewAsType(source, R.id.linearLayoutMessages, "field 'linearLayoutMessage'", LinearLayout.class);
    // The array is read through the source view's context, so it follows that context's resource
    // configuration, such as locale.
    Context context = source.getContext();
    target.chatBubbleColorCodes = context.getResources().getStringArray(R.array.name_colors_array);
  }

  @Override
  public void unbind() {
    HorizontalChatListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChatRecyclerView = null;
    target.linearLayoutShimmer = null;
    target.shimmerFrameLayoutChats = null;
    target.linearLayoutMessage = null;
  }
}
