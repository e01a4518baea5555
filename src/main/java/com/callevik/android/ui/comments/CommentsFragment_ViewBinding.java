/*
 * Binds the comments fragment's views to its fields through ButterKnife and clears them again. The
 * constructor looks up each view by resource id in the given root and casts it to the declared
 * type. findRequiredViewAsType throws if a view is missing or has another type, and the quoted
 * field name appears in the message. unbind nulls every field and the stored target, so it can run
 * only once per binding and leaves the fragment holding no view references.
 */
package com.callevik.android.ui.comments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;

import com.callevik.android.R;
import com.callevik.android.widgets.ChatEditText;
import com.callevik.android.widgets.EmptyRecyclerView;

public class CommentsFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind. A null here marks the binding as already released.
     */
    private CommentsFragment target;

    public CommentsFragment_ViewBinding(com.callevik.android.ui.comments.CommentsFragment target, View source) {
        this.target = target;

        // The description string in each lookup names the field, so an id missing from the
        // inflated layout is reported by field name.
        target.commentEditText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.popup_ed_comment, "field 'commentEditText'", ChatEditText.class);
        target.conversationCardView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.conversation_card_view, "field 'conversationCardView'", androidx.cardview.widget.CardView.class);
        target.conversationTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.conversation_text_view, "field 'conversationTextView'", TextView.class);
        // The comment list and the chat message list are separate EmptyRecyclerView widgets with
        // their own ids.
        target.commentsRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.comments_recycler_view, "field 'commentsRecyclerView'", EmptyRecyclerView.class);
        target.messageViewRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.chat_message_recycler_view, "field 'messageViewRecyclerView'", EmptyRecyclerView.class);
        target.bottomLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
        target.emoticonIcon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.emoticon_icon, "field 'emoticonIcon'", ImageButton.class);
        // The send control and the send progress holder are both bound as LinearLayout, so the
        // view class in the layout must match these types or the cast check throws.
        target.sendCommentImageButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.send_comment_Image_Button, "field 'sendCommentImageButton'", LinearLayout.class);
        target.sendButtonProgressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.send_button_progress_bar, "field 'sendButtonProgressBar'", LinearLayout.class);
        target.commentLoadingProgressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.comment_loading_progress_bar, "field 'commentLoadingProgressBar'", ProgressBar.class);
        target.repliedCommentLinearLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.replied_comment_linear_layout, "field 'repliedCommentLinearLayout'", LinearLayout.class);
        target.userNameTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.repliedUserNameText, "field 'userNameTextView'", TextView.class);
        target.emptyTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.emptyTextView, "field 'emptyTextView'", TextView.class);
        target.repliedCommentMessageTxt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.repliedCommentMessageTxt, "field 'repliedCommentMessageTxt'", TextView.class);
        target.cancelReplyImageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.cancel_reply_image, "field 'cancelReplyImageView'", ImageView.class);
        target.backImageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.back_image_view, "field 'backImageView'", ImageView.class);
        target.chatBackground = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.chat_background, "field 'chatBackground'", ImageView.class);
        target.notificationImageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image_view_notification, "field 'notificationImageView'", ImageView.class);
        target.bottomBarParentRelativeLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bottom_bar_parent_relative_layout, "field 'bottomBarParentRelativeLayout'", LinearLayout.class);
        target.modelBackgroundRelativeLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.model_background, "field 'modelBackgroundRelativeLayout'", RelativeLayout.class);
        target.nestedScrollView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
        // Any field added to the fragment must be bound here and also nulled in unbind.
        target.downFabFrameLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fab_down_down, "field 'downFabFrameLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        com.callevik.android.ui.comments.CommentsFragment target = this.target;
        // A second unbind throws IllegalStateException instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Detaching the target first makes any later unbind hit the check above.
        this.target = null;

        // Dropping these references lets the views be garbage-collected while the fragment object
        // itself lives on.
        target.commentEditText = null;
        target.conversationCardView = null;
        target.conversationTextView = null;
        target.commentsRecyclerView = null;
        target.messageViewRecyclerView = null;
        target.bottomLayout = null;
        target.emoticonIcon = null;
        target.sendCommentImageButton = null;
        target.sendButtonProgressBar = null;
        target.commentLoadingProgressBar = null;
        target.repliedCommentLinearLayout = null;
        target.userNameTextView = null;
        target.emptyTextView = null;
        target.repliedCommentMessageTxt = null;
        target.cancelReplyImageView = null;
        target.backImageView = null;
        target.chatBackground = null;
        target.notificationImageView = null;
        target.bottomBarParentRelativeLayout = null;
        target.modelBackgroundRelativeLayout = null;
        target.nestedScrollView = null;
        target.downFabFrameLayout = null;
    }
}
