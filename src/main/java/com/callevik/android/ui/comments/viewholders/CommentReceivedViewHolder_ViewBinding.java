package com.callevik.android.ui.comments.viewholders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.Utils;

public class CommentReceivedViewHolder_ViewBinding implements Unbinder {
    private CommentReceivedViewHolder target;

    public CommentReceivedViewHolder_ViewBinding(CommentReceivedViewHolder target, View source) {
        this.target = target;

        target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", RelativeLayout.class);
        target.commentUserNameTxt = Utils.findRequiredViewAsType(source, R.id.userNameTextView, "field 'commentUserNameTxt'", TextView.class);
        target.commentMessageTxt = Utils.findRequiredViewAsType(source, R.id.commentMessageTxt, "field 'commentMessageTxt'", TextView.class);
        target.commentTimeTxt = Utils.findRequiredViewAsType(source, R.id.receivedTimeTextView, "field 'commentTimeTxt'", TextView.class);
        target.repliedCommentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.replied_comment_relative_layout, "field 'repliedCommentRelativeLayout'", RelativeLayout.class);
        target.repliedUserNameText = Utils.findRequiredViewAsType(source, R.id.repliedUserNameText, "field 'repliedUserNameText'", TextView.class);
        target.repliedCommentMessageTxt = Utils.findRequiredViewAsType(source, R.id.repliedCommentMessageTxt, "field 'repliedCommentMessageTxt'", TextView.class);
        target.outerBubbleBackground = Utils.findRequiredViewAsType(source, R.id.outer_bubbles, "field 'outerBubbleBackground'", LinearLayout.class);
        target.commentBubbleBackground = Utils.findRequiredViewAsType(source, R.id.comment_bubble_background, "field 'commentBubbleBackground'", FrameLayout.class);
        target.mUnreadDividerContainerLinearLayout = Utils.findRequiredViewAsType(source, R.id.unread_divider_container, "field 'mUnreadDividerContainerLinearLayout'", LinearLayout.class);
        target.mUnreadTextView = Utils.findRequiredViewAsType(source, R.id.unreadText, "field 'mUnreadTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        CommentReceivedViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.parentLayout = null;
        target.commentUserNameTxt = null;
        target.commentMessageTxt = null;
        target.commentTimeTxt = null;
        target.repliedCommentRelativeLayout = null;
        target.repliedUserNameText = null;
        target.repliedCommentMessageTxt = null;
        target.outerBubbleBackground = null;
        target.commentBubbleBackground = null;
        target.mUnreadDividerContainerLinearLayout = null;
        target.mUnreadTextView = null;
    }
}
