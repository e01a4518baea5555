package com.callevik.android.ui.comments.viewholders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.Utils;

public class CommentSentViewHolder_ViewBinding implements Unbinder {
    private CommentSentViewHolder target;

    public CommentSentViewHolder_ViewBinding(CommentSentViewHolder target, View source) {
        this.target = target;

        target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", RelativeLayout.class);
        target.commentMessageTxt = Utils.findRequiredViewAsType(source, R.id.commentMessageTxt, "field 'commentMessageTxt'", TextView.class);
        target.commentTimeTxt = Utils.findRequiredViewAsType(source, R.id.receivedTimeTextView, "field 'commentTimeTxt'", TextView.class);
        target.retryImageView = Utils.findRequiredViewAsType(source, R.id.retryImageView, "field 'retryImageView'", ImageView.class);
        target.imgVwStatus = Utils.findRequiredViewAsType(source, R.id.imgVwStatus, "field 'imgVwStatus'", ImageView.class);
        target.progressImageView = Utils.findRequiredViewAsType(source, R.id.progressImageView, "field 'progressImageView'", ImageView.class  );
        target.repliedCommentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.replied_comment_relative_layout, "field 'repliedCommentRelativeLayout'", RelativeLayout.class);
        target.repliedUserNameText = Utils.findRequiredViewAsType(source, R.id.repliedUserNameText, "field 'repliedUserNameText'", TextView.class);
        target.repliedCommentMessageTxt = Utils.findRequiredViewAsType(source, R.id.repliedCommentMessageTxt, "field 'repliedCommentMessageTxt'", TextView.class);
        target.commentBubbleBackground = Utils.findRequiredViewAsType(source, R.id.comment_bubble_background, "field 'commentBubbleBackground'", FrameLayout.class);
        target.outerBubbleBackground = Utils.findRequiredViewAsType(source, R.id.outer_bubbles, "field 'outerBubbleBackground'", LinearLayout.class);
        target.mUnreadDividerContainerLinearLayout = Utils.findRequiredViewAsType(source, R.id.unread_divider_container, "field 'mUnreadDividerContainerLinearLayout'", LinearLayout.class);
        target.mUnreadTextView = Utils.findRequiredViewAsType(source, R.id.unreadText, "field 'mUnreadTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        CommentSentViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.parentLayout = null;
        target.commentMessageTxt = null;
        target.commentTimeTxt = null;
        target.retryImageView = null;
        target.imgVwStatus = null;
        target.progressImageView = null;
        target.repliedCommentRelativeLayout = null;
        target.repliedUserNameText = null;
        target.repliedCommentMessageTxt = null;
        target.commentBubbleBackground = null;
        target.outerBubbleBackground = null;
        target.mUnreadDividerContainerLinearLayout = null;
        target.mUnreadTextView = null;
    }
}
