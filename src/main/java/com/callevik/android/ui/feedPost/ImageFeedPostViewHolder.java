/*
 * Shows an image post with its header, avatar, media and actions. The header holds the date, the
 * author name (the "you" string for the logged-in user), the message and the like and comment
 * counts; the media is bound through MediaProgressManager, followed by like styling and the upload
 * state. The adapter calls clearView and then bindContent on each bind, so each view filled during
 * binding has a matching reset. Click listeners for comments, likes, retry, profile, author and
 * menu are attached only when the holder was built with showMedia false.
 */
package com.callevik.android.ui.feedPost;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callevik.android.R;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.media.BaseMediaInterface;

import app.util.Checks;
import app.util3.ChatTextUtils;
import app.util3.MediaProgressManager;
import app.util3.UiUtils;
import outline.RoundedOutlineProvider;

import java.util.ArrayList;
import java.util.UUID;

public class ImageFeedPostViewHolder extends FeedPostViewHolder {
    private final TextView profileInitialsText;
    private final RelativeLayout textParentLayout;
    /**
     * Holds the constructor's showMedia flag; bindActions wires listeners only when it is false.
     */
    private final boolean showActions;
    private final LinearLayout profileImageContainer;
    private final TextView dateTimeText;
    private final TextView likeActionText;
    private final ImageView retryButton;
    private final ImageView optionMenuImage;
    private final TextView userNameText;
    private final LinearLayout likeUnlikeLayout;
    private final ImageView userStatusImage;
    private final ProgressBar progressBar;
    private final TextView userStatusText;
    private final TextView likeCountText;
    private final ImageView likeActionImage;
    private final ImageView feedImageView;
    private final DownloadProgressView downloadProgressView;
    private final TextView commentsActionText;
    private final ImageView commentsActionImage;
    /**
     * Unwrapped once from the item view's context and reused for resources, avatar and media
     * binding.
     */
    private final Context unwrappedContext;

    public ImageFeedPostViewHolder(View itemView, FeedPostDependencies listener, boolean showMedia) {
        super(itemView, listener);
        this.showActions = showMedia;

        profileImageContainer = itemView.findViewById(R.id.user_profile_circular_image_view);
        feedImageView = itemView.findViewById(R.id.imgView);
        profileInitialsText = itemView.findViewById(R.id.textView);
        downloadProgressView = itemView.findViewById(R.id.downloadProgressView);
        unwrappedContext = UiUtils.unwrapContext(itemView.getContext());

        userNameText = itemView.findViewById(R.id.user_name_text_view);
        dateTimeText = itemView.findViewById(R.id.date_time_text_view);
        optionMenuImage = itemView.findViewById(R.id.option_menu_image_view);
        userStatusText = itemView.findViewById(R.id.user_status_text_view);
        userStatusImage = itemView.findViewById(R.id.user_status_image_view);

        likeActionText = itemView.findViewById(R.id.action_like_text_view);
        commentsActionText = itemView.findViewById(R.id.action_view_comments_text_view);
        textParentLayout = itemView.findViewById(R.id.text_type_feed_post_parent_relative_layout);
        likeCountText = itemView.findViewById(R.id.like_count_text_view);
        likeActionImage = itemView.findViewById(R.id.action_like_image_view);
        likeUnlikeLayout = itemView.findViewById(R.id.like_unlike_linear_Layout);
        progressBar = itemView.findViewById(R.id.progress_bar);
        retryButton = itemView.findViewById(R.id.retry_image_button);
        commentsActionImage = itemView.findViewById(R.id.action_view_comments_image_view);

        // Rounded outlines with clipping depend only on the layout, so they are set once here
        // rather than on every bind.
        textParentLayout.setOutlineProvider(new RoundedOutlineProvider(0, 4, 3));
        textParentLayout.setClipToOutline(true);
        userStatusImage.setOutlineProvider(new RoundedOutlineProvider(0, 2, 0));
        userStatusImage.setClipToOutline(true);
        setRoundedOutline(profileImageContainer);
    }

    /**
     * userStatusImage is the view bindMedia hands to MediaProgressManager for the media, so it is
     * emptied and the download indicator stopped before a recycled row shows another post.
     */
    private void resetMediaViews() {
        userStatusImage.setImageDrawable(null);
        downloadProgressView.setDownloading(false);
    }

    /**
     * userStatusText is hidden here and shown again only by bindMessage when the new post has a
     * non-empty message, so a post without one shows no stale text.
     */
    private void resetTextViews() {
        likeActionText.setTextColor(unwrappedContext.getResources().getColor(R.color.light_black));
        likeCountText.setText("");
        commentsActionText.setText("");
        userStatusText.setText("");
        userStatusText.setVisibility(View.GONE);
    }

    private void bindMedia(SPNewsFeedModel spNewsFeedModel) {
        // The avatar image address is the creator id inserted into a fixed path; the avatar goes
        // to feedImageView, with profileInitialsText and the creator name passed alongside.
        String postImage = "https://static.media.example/" + spNewsFeedModel.getCreatedBy() + "/profile";
        ChatTextUtils.bindAvatar(feedImageView, profileInitialsText, spNewsFeedModel.getCreatedByName(), postImage, unwrappedContext, false);

        MediaAnswer mediaAnswer = spNewsFeedModel.getMediaInfo();

        // A non-empty post message is set as the caption on the media info before the media is
        // bound.
        if (Checks.isNotEmpty(spNewsFeedModel.getMessage())) {
            mediaAnswer.setCaption(spNewsFeedModel.getMessage());
        }

        // The post itself is the single job entry, passed where a BaseMediaInterface is expected.
        ArrayList<BaseMediaInterface> jobs = new ArrayList<>();
        jobs.add(spNewsFeedModel);

        MediaProgressManager.getInstance().bindMediaItem(unwrappedContext,
                spNewsFeedModel, mediaAnswer, downloadProgressView, userStatusImage, null,
                null, jobs, null, null);

    }

    private void bindActions(SPNewsFeedModel spNewsFeedModel) {
        // With showActions true the row is display-only, and this method sets no listeners.
        if (Checks.not(showActions)) {
            setCommentsClickListener(unwrappedContext, commentsActionText, commentsActionImage,
                    spNewsFeedModel.getPostId(), spNewsFeedModel.getNodeId());
            setLikeToggle(spNewsFeedModel, likeActionText, likeActionImage, likeCountText,
                    likeUnlikeLayout, callbacks);
            setLikesClickListener(spNewsFeedModel, callbacks, likeCountText);
            setUploadClickListener(retryButton, spNewsFeedModel, callbacks);
            setProfileClickListener(feedImageView, spNewsFeedModel);
            bindAuthorClick(userNameText, spNewsFeedModel, callbacks);
            setMenuClickListener(spNewsFeedModel, optionMenuImage);
        }
    }

    private void bindHeader(SPNewsFeedModel spNewsFeedModel) {
        if (Checks.isNotNull(spNewsFeedModel.getCreatedOn())) {
            dateTimeText.setText(formatTime(spNewsFeedModel.getCreatedOn()));
        }
        if (Checks.isNotNull(spNewsFeedModel.getCreatedByName())) {
            if (Checks.isNotNull(spNewsFeedModel.getCreatedBy())) {
                String id = spNewsFeedModel.getCreatedBy();
                // createdBy must be a UUID string, since UUID.fromString throws on anything else;
                // when it equals the logged-in user id, the name becomes the "you" string.
                if (UUID.fromString(id).equals(ApplicationFile.getInstance().getPreferences().getLoggedInUserId())) {
                    userNameText.setText(R.string.you);
                } else {
                    userNameText.setText(spNewsFeedModel.getCreatedByName());
                }
            } else {
                // Without a creator id, the stored name is shown as is.
                userNameText.setText(spNewsFeedModel.getCreatedByName());
            }
        }
        bindMessage(userStatusText, spNewsFeedModel);
        setLikeCountText(likeCountText, spNewsFeedModel);
        setCommentCountText(commentsActionText, spNewsFeedModel);
    }

    private void bindMessage(TextView userStatusText, SPNewsFeedModel spNewsFeedModel) {
        if (Checks.isNotEmpty(spNewsFeedModel.getMessage())) {
            userStatusText.setVisibility(View.VISIBLE);
            userStatusText.setText(spNewsFeedModel.getMessage());
        }
    }

    /**
     * Fills the views first, then attaches listeners; the adapter has already run clearView.
     */
    void bindContent(SPNewsFeedModel spNewsFeedModel) {
        bindFeedPost(spNewsFeedModel);
        bindActions(spNewsFeedModel);
    }

    void bindFeedPost(SPNewsFeedModel spNewsFeedModel) {
        bindHeader(spNewsFeedModel);
        bindMedia(spNewsFeedModel);
        // Like styling and the progress and retry views are refreshed from the post's like info
        // and state on every bind.
        updateLikeStyle(spNewsFeedModel.getLikeInfo(), likeActionText, likeActionImage, unwrappedContext);
        updateStatus(progressBar, retryButton, spNewsFeedModel.getPostState());
    }

    void clearView() {
        // The base resetViews handles the views shared with the text holder; the media and text
        // resets then clear what only this layout binds.
        resetViews(userNameText, dateTimeText, feedImageView, likeActionImage, progressBar, retryButton, optionMenuImage, unwrappedContext);
        resetMediaViews();
        resetTextViews();
    }
}
