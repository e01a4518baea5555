/*
 * Shows a text-only post: its date, message, author name (the "you" string for the logged-in
 * user), like and comment counts, avatar, like styling and upload state. The adapter calls
 * clearView and then bindContent for each position. Click listeners are attached only when the
 * holder was built with showMedia false. The binding order follows the image holder, but there is
 * no media, and the message view's visibility is never changed.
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
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ApplicationFile;

import app.util.Checks;
import app.util3.ChatTextUtils;
import outline.RoundedOutlineProvider;

import java.util.UUID;

public class TextFeedPostViewHolder extends FeedPostViewHolder {
    private final TextView profileInitialsText;
    /**
     * Taken from the constructor's showMedia; listeners are bound only when it is false.
     */
    private boolean showActions;

    /**
     * The item view's own context, used without unwrapping for resources and avatar loading.
     */
    private Context itemContext;
    private LinearLayout profileImageContainer;
    private RelativeLayout textParentLayout;
    private TextView dateTimeText;
    private ImageView optionMenuImage;
    private TextView userNameText;
    private TextView userStatusText;
    private TextView likeCountText;
    private TextView commentsActionText;
    private TextView likeActionText;
    private LinearLayout likeUnlikeLayout;
    private ImageView feedImageView;
    private ImageView likeActionImage;
    private ProgressBar progressBar;
    private ImageView retryButton;
    private ImageView commentsActionImage;

    public TextFeedPostViewHolder(View itemView, FeedPostDependencies listener, boolean showMedia) {
        super(itemView, listener);
        this.showActions = showMedia;

        itemContext = itemView.getContext();

        profileImageContainer = itemView.findViewById(R.id.user_profile_circular_image_view);
        feedImageView = itemView.findViewById(R.id.imgView);
        profileInitialsText = itemView.findViewById(R.id.textView);

        userNameText = itemView.findViewById(R.id.user_name_text_view);
        dateTimeText = itemView.findViewById(R.id.date_time_text_view);
        optionMenuImage = itemView.findViewById(R.id.option_menu_image_view);
        userStatusText = itemView.findViewById(R.id.user_status_text_view);

        likeActionText = itemView.findViewById(R.id.action_like_text_view);
        commentsActionText = itemView.findViewById(R.id.action_view_comments_text_view);
        textParentLayout = itemView.findViewById(R.id.text_type_feed_post_parent_relative_layout);
        likeCountText = itemView.findViewById(R.id.like_count_text_view);
        likeActionImage = itemView.findViewById(R.id.action_like_image_view);
        likeUnlikeLayout = itemView.findViewById(R.id.like_unlike_linear_Layout);
        progressBar = itemView.findViewById(R.id.progress_bar);
        retryButton = itemView.findViewById(R.id.retry_image_button);
        commentsActionImage = itemView.findViewById(R.id.action_view_comments_image_view);

        // Outline and clipping depend only on the layout, so they are set once at construction.
        textParentLayout.setOutlineProvider(new RoundedOutlineProvider(0, 4, 3));
        textParentLayout.setClipToOutline(true);

        setRoundedOutline(profileImageContainer);
    }

    /**
     * Empties the counts and message and restores the default like colour, so a recycled row
     * starts blank; the message view's visibility is left as is.
     */
    private void resetTextViews() {
        commentsActionText.setText("");
        userStatusText.setText("");
        likeActionText.setTextColor(itemContext.getResources().getColor(R.color.light_black));
        likeCountText.setText("");
    }

    private void bindProfile(SPNewsFeedModel spNewsFeedModel) {
        // The avatar address is built from the creator id; the image is shown in feedImageView,
        // with profileInitialsText passed alongside.
        String postImage = "https://static.media.example/" + spNewsFeedModel.getCreatedBy() + "/profile";
        ChatTextUtils.bindAvatar(feedImageView, profileInitialsText, spNewsFeedModel.getCreatedByName(), postImage, itemContext, false);
    }

    private void bindActions(SPNewsFeedModel spNewsFeedModel) {
        // When showActions is true, the row gets no comment, like, retry, profile, author or menu
        // listeners.
        if (Checks.not(showActions)) {
            setCommentsClickListener(itemContext, commentsActionText, commentsActionImage,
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

    private void bindTextContent(SPNewsFeedModel spNewsFeedModel) {
        if (Checks.isNotNull(spNewsFeedModel.getCreatedOn())) {
            dateTimeText.setText(formatTime(spNewsFeedModel.getCreatedOn()));
        }
        // Any non-null message is shown, including an empty one, which simply leaves the view
        // blank.
        if (Checks.isNotNull(spNewsFeedModel.getMessage())) {
            userStatusText.setText(spNewsFeedModel.getMessage());
        }
        if (Checks.isNotNull(spNewsFeedModel.getCreatedByName())) {
            if (Checks.isNotNull(spNewsFeedModel.getCreatedBy())) {
                String id = spNewsFeedModel.getCreatedBy();
                // A createdBy that is not a UUID string makes UUID.fromString throw; a match with
                // the logged-in user id shows the "you" string instead of the name.
                if (UUID.fromString(id).equals(ApplicationFile.getInstance().getPreferences().getLoggedInUserId())){
                    userNameText.setText(R.string.you);
                } else {
                    userNameText.setText(spNewsFeedModel.getCreatedByName());
                }
            } else {
                userNameText.setText(spNewsFeedModel.getCreatedByName());
            }
        }
        setLikeCountText(likeCountText, spNewsFeedModel);
        setCommentCountText(commentsActionText, spNewsFeedModel);
    }

    void bindContent(SPNewsFeedModel spNewsFeedModel) {
        bindFeedPost(spNewsFeedModel);
        bindActions(spNewsFeedModel);
    }

    /**
     * Binds the text, then the avatar, then the like style and the progress and retry views from
     * the post's state.
     */
    void bindFeedPost(SPNewsFeedModel spNewsFeedModel) {
        bindTextContent(spNewsFeedModel);
        bindProfile(spNewsFeedModel);
        updateLikeStyle(spNewsFeedModel.getLikeInfo(), likeActionText, likeActionImage, itemContext);
        updateStatus(progressBar, retryButton, spNewsFeedModel.getPostState());
    }

    void clearView() {
        // The base resetViews resets the shared views with this holder's context; the
        // text-specific values are cleared afterwards.
        resetViews(userNameText, dateTimeText, feedImageView, likeActionImage, progressBar,
                retryButton, optionMenuImage, itemContext);
        resetTextViews();
    }
}
