/*
 * Connects ContainerModelChatViewHolder2's shared bubble views and label strings to an inflated
 * item view through ButterKnife. The constructor assigns each view field by resource id and then
 * reads a set of strings once from the item view's resources. Subclass bindings call this
 * constructor first and this unbind last, so the base fields are in place before theirs and are
 * cleared after theirs. unbind nulls the view fields and drops target, so a later call fails.
 */
package com.callevik.android.ui.chat.viewholders;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.android.R;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;

import butterknife.internal.Utils;

public class ContainerModelChatViewHolder2_ViewBinding implements Unbinder {
  /**
   * The holder being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private ContainerModelChatViewHolder2 target;

  public ContainerModelChatViewHolder2_ViewBinding(ContainerModelChatViewHolder2 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view has another type, so the layout must contain every one of these ids.
    target.mUnreadTextView = Utils.findRequiredViewAsType(source, R.id.unreadText, "field 'mUnreadTextView'", TextView.class);
    target.mUnreadDividerContainerLinearLayout = Utils.findRequiredViewAsType(source, R.id.unread_divider_container, "field 'mUnreadDividerContainerLinearLayout'", LinearLayout.class);
    target.mDateTextView = Utils.findRequiredViewAsType(source, R.id.dateText, "field 'mDateTextView'", TextView.class);
    target.mDateDividerContainerLinearLayout = Utils.findRequiredViewAsType(source, R.id.date_divider_container, "field 'mDateDividerContainerLinearLayout'", LinearLayout.class);
    target.mDateTimeTextView = Utils.findRequiredViewAsType(source, R.id.date_time_text_view, "field 'mDateTimeTextView'", TextView.class);
    target.mSenderNameTextView = Utils.findRequiredViewAsType(source, R.id.sender_name_text_view, "field 'mSenderNameTextView'", TextView.class);
    target.bubbleBackground = Utils.findRequiredViewAsType(source, R.id.bubble_background, "field 'bubbleBackground'", FrameLayout.class);
    target.outerBubbleBackground = Utils.findRequiredViewAsType(source, R.id.outer_bubble, "field 'outerBubbleBackground'", LinearLayout.class);
    target.dotTextViewWithSenderName = Utils.findRequiredViewAsType(source, R.id.dotTextViewWithSenderName, "field 'dotTextViewWithSenderName'", TextView.class);
    target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'mContainerLayout'", LinearLayout.class);
    target.mBroadcastLinearLayout = Utils.findRequiredViewAsType(source, R.id.broadcast_layout, "field 'mBroadcastLinearLayout'", RelativeLayout.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", RelativeLayout.class);
    target.downloadProgressViewForRepliedMedia = Utils.findRequiredViewAsType(source, R.id.download_progress_view, "field 'downloadProgressViewForRepliedMedia'", DownloadProgressView.class);
    // chatReplyLayout is looked up with no type check, so any View subclass is accepted here.
    target.chatReplyLayout = Utils.findRequiredView(source, R.id.chat_reply_layout, "field 'chatReplyLayout'");
    target.replyChatImageView = Utils.findRequiredViewAsType(source, R.id.reply_chat_image_view, "field 'replyChatImageView'", ImageView.class);
    target.repliedUserNameText = Utils.findRequiredViewAsType(source, R.id.repliedUserNameText, "field 'repliedUserNameText'", TextView.class);
    target.repliedCommentMessageTxt = Utils.findRequiredViewAsType(source, R.id.repliedCommentMessageTxt, "field 'repliedCommentMessageTxt'", TextView.class);
    target.commentTextView = Utils.findRequiredViewAsType(source, R.id.comment_text_view, "field 'commentTextView'", TextView.class);
    target.errorTextView = Utils.findRequiredViewAsType(source, R.id.errorTextView, "field 'errorTextView'", TextView.class);
    target.retryImageView = Utils.findRequiredViewAsType(source, R.id.retryImageView, "field 'retryImageView'", ImageView.class);
    target.imgVwStatus = Utils.findRequiredViewAsType(source, R.id.imgVwStatus, "field 'imgVwStatus'", ImageView.class);
    target.progressImageView = Utils.findRequiredViewAsType(source, R.id.progressImageView, "field 'progressImageView'", ImageView.class);
    target.recipientTextView = Utils.findRequiredViewAsType(source, R.id.recipient_text_view, "field 'recipientTextView'", TextView.class);
    // The strings are resolved from the item view's context at construction, so they follow that
    // context's configuration at that moment; unbind does not clear them.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.DELETE_FOR_EVERYONE = res.getString(R.string.delete_for_everyone);
    target.SHARE = res.getString(R.string.share);
    target.FORWARD = res.getString(R.string.forward);
    target.COPY = res.getString(R.string.copy);
    target.COMMENT = res.getString(R.string.comment);
    target.REPLY = res.getString(R.string.reply);
    target.STOP = res.getString(R.string.stop);
    target.CALL = res.getString(R.string.call);
    target.SHOW_ALL_RECIPIENTS = res.getString(R.string.show_all_recipients);
    target.SHOW_ALL_VOTES = res.getString(R.string.show_all_votes);
    target.ENTITY_STATUS = res.getString(R.string.chat_status);
    target.REPORT = res.getString(R.string.report);
  }

  @Override
  public void unbind() {
    // Reads and nulls target before clearing any fields, so a second call fails the null check
    // without touching the holder.
    ContainerModelChatViewHolder2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view references are cleared; the string fields set in the constructor keep their
    // values.
    target.mUnreadTextView = null;
    target.mUnreadDividerContainerLinearLayout = null;
    target.mDateTextView = null;
    target.mDateDividerContainerLinearLayout = null;
    target.mDateTimeTextView = null;
    target.mSenderNameTextView = null;
    target.bubbleBackground = null;
    target.outerBubbleBackground = null;
    target.dotTextViewWithSenderName = null;
    target.mContainerLayout = null;
    target.mBroadcastLinearLayout = null;
    target.headerLayout = null;
    target.downloadProgressViewForRepliedMedia = null;
    target.chatReplyLayout = null;
    target.replyChatImageView = null;
    target.repliedUserNameText = null;
    target.repliedCommentMessageTxt = null;
    target.commentTextView = null;
    target.errorTextView = null;
    target.retryImageView = null;
    target.imgVwStatus = null;
    target.progressImageView = null;
    target.recipientTextView = null;
  }
}
