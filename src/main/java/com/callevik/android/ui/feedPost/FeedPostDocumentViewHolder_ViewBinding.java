/*
 * Attaches the document row's views to its holder fields and detaches them again. The constructor
 * first lets the base binding do its part using the row's context, then looks up each document-row
 * view by id. unbind nulls these fields and then calls the base unbind, so both layers are cleared
 * in one call, and a second call throws.
 */
package com.callevik.android.ui.feedPost;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callevik.android.R;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;

import butterknife.internal.Utils;

public class FeedPostDocumentViewHolder_ViewBinding extends FeedPostViewHolder_ViewBinding {
    private FeedPostDocumentViewHolder target;

    public FeedPostDocumentViewHolder_ViewBinding(FeedPostDocumentViewHolder target, View source) {
        // The base binding receives the row's Context rather than the source view itself.
        super(target, source.getContext());
        this.target = target;

        // Each lookup throws an exception naming the field when the id is missing from the row or
        // the view has another type. A layout that lacks any of these views therefore fails when
        // the binding is constructed.
        target.profilePictureLinearLayout = Utils.findRequiredViewAsType(source, R.id.user_profile_circular_image_view, "field 'profilePictureLinearLayout'", LinearLayout.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imgView, "field 'imageView'", ImageView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
        target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.user_name_text_view, "field 'userNameTextView'", TextView.class);
        target.dateTimeTextView = Utils.findRequiredViewAsType(source, R.id.date_time_text_view, "field 'dateTimeTextView'", TextView.class);
        target.optionMenuImageView = Utils.findRequiredViewAsType(source, R.id.option_menu_image_view, "field 'optionMenuImageView'", ImageView.class);
        target.userStatusTextView = Utils.findRequiredViewAsType(source, R.id.user_status_text_view, "field 'userStatusTextView'", TextView.class);
        target.actionLikeTextView = Utils.findRequiredViewAsType(source, R.id.action_like_text_view, "field 'actionLikeTextView'", TextView.class);
        target.actionViewCommentsTextView = Utils.findRequiredViewAsType(source, R.id.action_view_comments_text_view, "field 'actionViewCommentsTextView'", TextView.class);
        target.likeCountTextView = Utils.findRequiredViewAsType(source, R.id.like_count_text_view, "field 'likeCountTextView'", TextView.class);
        target.actionLikeImageView = Utils.findRequiredViewAsType(source, R.id.action_like_image_view, "field 'actionLikeImageView'", ImageView.class);
        target.likeUnlikeLinearLayout = Utils.findRequiredViewAsType(source, R.id.like_unlike_linear_Layout, "field 'likeUnlikeLinearLayout'", LinearLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.retryImageView = Utils.findRequiredViewAsType(source, R.id.retry_image_button, "field 'retryImageView'", ImageView.class);
        target.actionViewCommentsImageView = Utils.findRequiredViewAsType(source, R.id.action_view_comments_image_view, "field 'actionViewCommentsImageView'", ImageView.class);
        target.downloadProgressView = Utils.findRequiredViewAsType(source, R.id.downloadProgressView, "field 'downloadProgressView'", DownloadProgressView.class);
        // The image_view id feeds the small icon that the progress manager drives, while
        // document_image_view below feeds the large preview.
        target.smallDocumentIconView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'smallDocumentIconView'", ImageView.class);
        target.largeDocumentIconView = Utils.findRequiredViewAsType(source, R.id.document_image_view, "field 'largeDocumentIconView'", ImageView.class);
        target.fileInfoTextView = Utils.findRequiredViewAsType(source, R.id.text_view_file_info, "field 'fileInfoTextView'", TextView.class);
        target.topicTitleTextView = Utils.findRequiredViewAsType(source, R.id.topicTitleTextView, "field 'topicTitleTextView'", TextView.class);
        // This field is bound to the same parent layout id that the poll holder binds for its own
        // root.
        target.documentTypeFeedPostParentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.text_type_feed_post_parent_relative_layout, "field 'documentTypeFeedPostParentRelativeLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        FeedPostDocumentViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that a repeated unbind trips the check above.
        this.target = null;

        target.profilePictureLinearLayout = null;
        target.imageView = null;
        target.textView = null;
        target.userNameTextView = null;
        target.dateTimeTextView = null;
        target.optionMenuImageView = null;
        target.userStatusTextView = null;
        target.actionLikeTextView = null;
        target.actionViewCommentsTextView = null;
        target.likeCountTextView = null;
        target.actionLikeImageView = null;
        target.likeUnlikeLinearLayout = null;
        target.progressBar = null;
        target.retryImageView = null;
        target.actionViewCommentsImageView = null;
        target.downloadProgressView = null;
        target.smallDocumentIconView = null;
        target.largeDocumentIconView = null;
        target.fileInfoTextView = null;
        target.topicTitleTextView = null;
        target.documentTypeFeedPostParentRelativeLayout = null;

        // The base unbind runs last, after this class's own fields have been cleared.
        super.unbind();
    }
}
