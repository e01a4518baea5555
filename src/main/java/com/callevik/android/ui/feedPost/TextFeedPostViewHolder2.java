/*
 * Binds a single feed post with text and optional media into a recycled list row. The constructor
 * looks up every child view once and rounds the row and avatar outlines. bindPost fills the
 * header, avatar and media, sets like styling and status, and then, outside the admin view, wires
 * the click handlers. clearView must run before a holder is bound again, because several bind
 * steps write only when data is present and rely on the reset to remove the previous post's
 * values.
 */
package com.callevik.android.ui.feedPost;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.Checks;
import app.util3.ChatTextUtils;
import app.util3.MediaProgressManager;

import com.callevik.android.R;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.media.BaseMediaInterface;

import outline.RoundedOutlineProvider;

import java.util.ArrayList;
import java.util.UUID;

public class TextFeedPostViewHolder2 extends FeedPostViewHolder {

    /*<---------------------------------------------------------------------------------------------------------->*/
    /*                                              VIEWS                                                       */
    /*<---------------------------------------------------------------------------------------------------------->*/
    private final boolean isAdminView;
    private final ImageView profileImageView;
    private final TextView profileInitialsView;
    private final ImageView mediaImageView;
    private final ImageView fullscreenIconView;
    private final ProgressBar progressBar;
    private final ImageView retryButton;
    private final DownloadProgressView downloadProgressView;
    private final RelativeLayout textPostLayout;
    private final LinearLayout userProfileLayout;
    private final TextView userNameView;
    private final TextView dateTimeView;
    private final TextView userStatusView;
    private final ImageView optionMenuView;
    private final TextView likeTextView;
    private final TextView commentsTextView;
    private final TextView likeCountView;
    private final ImageView likeImageView;
    private final ImageView commentsImageView;
    private final LinearLayout likeUnlikeLayout;
    /**
     * Context of the item view, used for colours, avatar loading and media binding.
     */
    Context context;
    /*<---------------------------------------------------------------------------------------------------------->*/
    /*                                                 DEPENDENCIES                                                      */
    /*<---------------------------------------------------------------------------------------------------------->*/
    private FeedPostDependencies presenter;

    public TextFeedPostViewHolder2(View itemView, FeedPostDependencies presenter, boolean isAdminView) {
        super(itemView, presenter);
        // isAdminView is fixed for the holder's lifetime, so a holder built for the admin view
        // never gets click handlers.
        this.isAdminView = isAdminView;
        this.presenter = presenter;
        userProfileLayout = itemView.findViewById(R.id.user_profile_circular_image_view);
        profileImageView = itemView.findViewById(R.id.imgView);
        profileInitialsView = itemView.findViewById(R.id.textView);
        mediaImageView = itemView.findViewById(R.id.image_view);
        fullscreenIconView = itemView.findViewById(R.id.fullscreen_icon);
        context = itemView.getContext();
        userNameView = itemView.findViewById(R.id.user_name_text_view);
        dateTimeView = itemView.findViewById(R.id.date_time_text_view);
        userStatusView = itemView.findViewById(R.id.user_status_text_view);
        optionMenuView = itemView.findViewById(R.id.option_menu_image_view);
        likeTextView = itemView.findViewById(R.id.action_like_text_view);
        commentsTextView = itemView.findViewById(R.id.action_view_comments_text_view);
        textPostLayout = itemView.findViewById(R.id.text_type_feed_post_parent_relative_layout);
        likeCountView = itemView.findViewById(R.id.like_count_text_view);
        likeImageView = itemView.findViewById(R.id.action_like_image_view);
        likeUnlikeLayout = itemView.findViewById(R.id.like_unlike_linear_Layout);
        progressBar = itemView.findViewById(R.id.progress_bar);
        retryButton = itemView.findViewById(R.id.retry_image_button);
        commentsImageView = itemView.findViewById(R.id.action_view_comments_image_view);
        downloadProgressView = itemView.findViewById(R.id.downloadProgressView);

        // Clipping to the outline makes the row's children follow the rounded shape the provider
        // draws.
        textPostLayout.setOutlineProvider(new RoundedOutlineProvider(0, 4, 3));
        textPostLayout.setClipToOutline(true);
        setRoundedOutline(userProfileLayout);
    }

    /**
     * Clears the like colour, counts, status line, avatar image and download spinner that a
     * previous post may have left on this recycled row.
     */
    private void resetActionViews()
    {
        likeTextView.setTextColor(context.getResources().getColor(R.color.light_black));
        likeCountView.setText("");
        commentsTextView.setText("");
        userStatusView.setText("");
        userStatusView.setVisibility(View.GONE);
        profileImageView.setImageDrawable(null);

        /* Reset spinner */
        downloadProgressView.setDownloading(false);
    }


    private void bindMedia(SPNewsFeedModel post)
    {
        // The avatar image URL is derived from the creator id, and the creator name goes to
        // bindAvatar along with both the image and the initials views.
        String profileUrl = "https://static.feed.example/" + post.getCreatedBy() + "/profile";
        ChatTextUtils.bindAvatar(profileImageView, profileInitialsView, post.getCreatedByName(), profileUrl, context, false);

        MediaAnswer media = post.getMediaInfo();

        /* Set the post message as the media caption */
        if (Checks.isNotEmpty(post.getMessage())) {
            media.setCaption(post.getMessage());
        }

        // The post itself is the only entry in the list handed over for fullscreen viewing.
        ArrayList<BaseMediaInterface> media_list = new ArrayList<>();
        media_list.add(post);
        MediaProgressManager.getInstance().bindMediaWithFullscreen(context, post, media, downloadProgressView, mediaImageView, fullscreenIconView, null, null,
                media_list, null);
    }

    private void bindInteractions(SPNewsFeedModel post)
    {
        // None of these listeners are set in the admin view.
        if(Checks.not(isAdminView)) {
            /* Set comments click listener */
            setCommentsClickListener(context, commentsTextView, commentsImageView, post.getPostId(),post.getNodeId());

            /* Bind like actions */
            setLikeToggle(post, likeTextView, likeImageView, likeCountView, likeUnlikeLayout, presenter);

            /* Update like count */
            setLikesClickListener(post, presenter, likeCountView);

            /* Retry button click listener */
            setUploadClickListener(retryButton, post, presenter);

            /* Profile and user name click listeners */
            setProfileClickListener(profileImageView, post);
            bindAuthorClick(userNameView, post, presenter);

            /* Options menu click listener */
            setMenuClickListener(post, optionMenuView);
        }
    }

    private void bindHeader(SPNewsFeedModel post)
    {
        /* Date and time */
        if(Checks.isNotNull(post.getCreatedOn())) {
            // With no creation time, the date text is not touched here.
            dateTimeView.setText(formatTime(post.getCreatedOn()));
        }

        /* Created by name */
        if(Checks.isNotNull(post.getCreatedByName()))
        {
            if(Checks.isNotNull(post.getCreatedBy())) {
                // Shows the localized "you" string when the creator id equals the logged-in user's
                // id; UUID.fromString throws IllegalArgumentException if the creator id is not in
                // UUID form.
                if (UUID.fromString(post.getCreatedBy()).equals(ApplicationFile.getInstance().getPreferences().getLoggedInUserId())) {
                    userNameView.setText(R.string.you);
                } else {
                    userNameView.setText(post.getCreatedByName());
                }
            } else {
                // Without a creator id, the name is shown as given, since there is nothing to
                // compare with the logged-in user.
                userNameView.setText(post.getCreatedByName());
            }
        }

        bindMessage(userStatusView, post);

        /* Update like count text*/
        setLikeCountText(likeCountView, post);

        /* Update comment count text */
        setCommentCountText(commentsTextView, post);
    }


    private void bindMessage(TextView messageView, SPNewsFeedModel post)
    {
        /* Binds the post message if there is one */
        if(Checks.isNotEmpty(post.getMessage()))
        {
            // Made visible only when there is a message; an empty message leaves the view as
            // resetActionViews left it, empty and gone.
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(post.getMessage());
        }
    }

    /*<---------------------------------------------------------------------------------------------------------->*/
    /*                                                  BINDING                                                      */
    /*<---------------------------------------------------------------------------------------------------------->*/
    /* Populate the views with the data supplied */
    void bindPost(SPNewsFeedModel post)
    {
        // Content is bound before interactions, so listeners are attached to views that already
        // show this post.
        bindContent(post);
        bindInteractions(post);
    }

    void bindContent(SPNewsFeedModel post)
    {
        bindHeader(post);
        bindMedia(post);

        /* Update like button style */
        updateLikeStyle(post.getLikeInfo(), likeTextView, likeImageView, context);
        updateStatus(progressBar, retryButton, post.getPostState());
    }

    /* Reset the views before they are reused */
    void clearView()
    {
       // The base class resets the shared views first, then the views only this holder handles.
       resetViews(userNameView, dateTimeView, profileImageView, likeImageView, progressBar, retryButton, optionMenuView, context);
       resetActionViews();
    }
}
