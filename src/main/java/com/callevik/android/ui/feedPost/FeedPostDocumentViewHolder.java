/*
 * Fills one feed row for a post that carries a document. bindPost runs bindContent and then
 * bindActions. The header shows the author, time, message and counts, and the media area shows the
 * document name, size and type, a rendered first page for a local PDF or otherwise a type icon,
 * and download progress. Listeners are attached only when the post is not the user's own.
 * clearView undoes what binding leaves behind so a recycled holder can show another post, and
 * itemContext, taken from the row view, serves every step for resources, avatars and opening
 * files.
 */
package com.callevik.android.ui.feedPost;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.R;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.media.BaseMediaInterface;

import app.bridatro.FileUtils2;
import app.util3.ChatTextUtils;
import app.util3.FileUtilities;
import app.util3.MediaProgressManager;
import memorycache.BitmapMemoryCache;
import outline.RoundedOutlineProvider;
import app.util.Checks;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class FeedPostDocumentViewHolder extends FeedPostViewHolder {
	@BindView(R.id.user_profile_circular_image_view)
	LinearLayout profilePictureLinearLayout;

	@BindView(R.id.imgView)
	ImageView imageView;

	@BindView(R.id.textView)
	TextView textView;

	@BindView(R.id.user_name_text_view)
	TextView userNameTextView;

	@BindView(R.id.date_time_text_view)
	TextView dateTimeTextView;

	@BindView(R.id.option_menu_image_view)
	ImageView optionMenuImageView;

	@BindView(R.id.user_status_text_view)
	TextView userStatusTextView;

	@BindView(R.id.action_like_text_view)
	TextView actionLikeTextView;

	@BindView(R.id.action_view_comments_text_view)
	TextView actionViewCommentsTextView;

	@BindView(R.id.like_count_text_view)
	TextView likeCountTextView;

	@BindView(R.id.action_like_image_view)
	ImageView actionLikeImageView;

	@BindView(R.id.like_unlike_linear_Layout)
	LinearLayout likeUnlikeLinearLayout;

	@BindView(R.id.progress_bar)
	ProgressBar progressBar;

	@BindView(R.id.retry_image_button)
	ImageView retryImageView;

	@BindView(R.id.action_view_comments_image_view)
	ImageView actionViewCommentsImageView;

	@BindView(R.id.downloadProgressView)
	DownloadProgressView downloadProgressView;

	@BindView(R.id.image_view)
	ImageView smallDocumentIconView;

	@BindView(R.id.document_image_view)
	ImageView largeDocumentIconView;

	@BindView(R.id.text_view_file_info)
	TextView fileInfoTextView;

	@BindView(R.id.topicTitleTextView)
	TextView topicTitleTextView;

	@BindView(R.id.text_type_feed_post_parent_relative_layout)
	RelativeLayout documentTypeFeedPostParentRelativeLayout;

	/**
	 * When true, bindActions attaches no comment, like, upload, profile, author or menu listeners.
	 */
	private final boolean isOwnPost;
	Context itemContext;

	public FeedPostDocumentViewHolder(View view, FeedPostDependencies feedPostDependencies, boolean isOwnPost) {
		super(view, feedPostDependencies);
		ButterKnife.bind(this, view);
		this.isOwnPost = isOwnPost;
		itemContext = view.getContext();

		// With clipping on, the row's children are trimmed to the shape the outline provider
		// draws; the profile picture layout is rounded separately through setRoundedOutline.
		documentTypeFeedPostParentRelativeLayout.setOutlineProvider(new RoundedOutlineProvider(0, 4, 3));
		documentTypeFeedPostParentRelativeLayout.setClipToOutline(true);
		setRoundedOutline(profilePictureLinearLayout);
	}

	/**
	 * Needed because some binds only ever show or set. bindStatus makes the status visible but
	 * never hides it, and the file info is written only when both name and size exist. Without
	 * this reset, a reused row would keep the previous post's status, counts, avatar, file info
	 * and download state.
	 */
	private void resetDocumentViews() {
		actionLikeTextView.setTextColor(itemContext.getResources().getColor(R.color.light_black));
		likeCountTextView.setText("");
		actionViewCommentsTextView.setText("");

		userStatusTextView.setText("");
		userStatusTextView.setVisibility(View.GONE);

		imageView.setImageDrawable(null);

		fileInfoTextView.setText("");

		downloadProgressView.setDownloading(false);
	}

	private void bindMedia(final SPNewsFeedModel spNewsFeedModel) {
		final MediaAnswer mediaAnswer = spNewsFeedModel.getMediaInfo();

		final String documentName = mediaAnswer.getName();
		topicTitleTextView.setText(documentName);

		// The file info reads as the display size, a bullet, then the name's extension in upper
		// case. When either value is null, the text is not written and stays as reset, which is
		// empty.
		fileInfoTextView.setVisibility(View.VISIBLE);
		if (Checks.isNotNull(mediaAnswer.getName()) && Checks.isNotNull(mediaAnswer.getDisplaySize())) {
			fileInfoTextView.setText(mediaAnswer.getDisplaySize() + " \u2022 " + FileUtilities.getFileExtension(mediaAnswer.getName()).toUpperCase());
		}

		// The avatar address is built from the creator id alone.
		final String photoUrl = "https://static.example/" + spNewsFeedModel.getCreatedBy() + "/profile";

		ChatTextUtils.bindAvatar(imageView, textView, spNewsFeedModel.getCreatedByName(), photoUrl, itemContext, false);

		// Post caption
		if (Checks.isNotEmpty(spNewsFeedModel.getMessage())) {
			// An empty or missing message leaves any caption already on the media answer
			// unchanged.
			mediaAnswer.setCaption(spNewsFeedModel.getMessage());
		}

		// A one-item list holding only this post, which is handed to the progress manager below.
		ArrayList<BaseMediaInterface> baseMediaInterfaceArrayList = new ArrayList<>();
		baseMediaInterfaceArrayList.add(spNewsFeedModel);

		// Document Preview
		if (mediaAnswer.getLocalUri() != null && mediaAnswer.getContentType().contains("application/pdf")) {
			// Zero padding with FIT_XY lets the rendered page fill the view, unlike the 35-pixel
			// padding and centred fit used for icons in the other branch.
			largeDocumentIconView.setPadding(0, 0, 0, 0);
			largeDocumentIconView.setScaleType(ImageView.ScaleType.FIT_XY);
			largeDocumentIconView.setVisibility(View.VISIBLE);
			File file = new File(mediaAnswer.getLocalUri());
			Bitmap bitmap = null;
			// The try-with-resources block closes the page, the renderer and the descriptor in
			// reverse order even when rendering fails; the bitmap stays usable after they close.
			try (ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
				 PdfRenderer pdfRenderer = new PdfRenderer(parcelFileDescriptor);
				 PdfRenderer.Page page = pdfRenderer.openPage(0)) {
				// Only the first page is drawn, at its own page size. If any step throws, bitmap
				// stays null and the file-type icon is shown instead.
				bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
				page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Rounded clipping is applied only in this branch; the icon-only branch does not call
			// it.
			setImageCorner(largeDocumentIconView);
			if (bitmap == null) {
				bindFileIcon(mediaAnswer, largeDocumentIconView);
			} else {
				// The rendered page is stored under the post's node id.
				BitmapMemoryCache.getInstance().put(spNewsFeedModel.getNodeId(), bitmap);

				largeDocumentIconView.setImageBitmap(bitmap);
			}
			// Padding and scale type changed above, so the view is redrawn and measured again.
			largeDocumentIconView.invalidate();
			largeDocumentIconView.requestLayout();
		} else {
			largeDocumentIconView.setPadding(35, 35, 35, 35);
			largeDocumentIconView.setScaleType(ImageView.ScaleType.FIT_CENTER);

			largeDocumentIconView.invalidate();
			largeDocumentIconView.requestLayout();
			bindFileIcon(mediaAnswer, largeDocumentIconView);
		}

		largeDocumentIconView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The local path is read when the view is tapped, not when it is bound, and a tap
				// does nothing while the path is null.
				if (mediaAnswer.getLocalUri() != null) {
					FileUtils2.openFile(itemContext, mediaAnswer.getLocalUri());
				}
			}
		});

		// The small icon and the progress view go to the shared progress manager together with the
		// one-post list; the remaining slots are passed as null.
		MediaProgressManager.getInstance().bindMediaItem(itemContext, spNewsFeedModel, mediaAnswer, downloadProgressView, smallDocumentIconView, null, null, baseMediaInterfaceArrayList, null, null);
	}

	/**
	 * One own-post check gates every listener together, so nothing is attached or replaced for the
	 * user's own post.
	 */
	private void bindActions(final SPNewsFeedModel spNewsFeedModel) {
		if (Checks.not(isOwnPost)) {
			// Create the listener for view comments click
			setCommentsClickListener(itemContext, actionViewCommentsTextView, actionViewCommentsImageView, spNewsFeedModel.getPostId(), spNewsFeedModel.getNodeId());

			setLikeToggle(spNewsFeedModel, actionLikeTextView, actionLikeImageView, likeCountTextView, likeUnlikeLinearLayout, callbacks);
			setLikesClickListener(spNewsFeedModel, callbacks, likeCountTextView);
			setUploadClickListener(retryImageView, spNewsFeedModel, callbacks);
			setProfileClickListener(imageView, spNewsFeedModel);
			bindAuthorClick(userNameTextView, spNewsFeedModel, callbacks);
			setMenuClickListener(spNewsFeedModel, optionMenuImageView);
		}
	}

	private void bindHeader(SPNewsFeedModel spNewsFeedModel) {
		if (Checks.isNotNull(spNewsFeedModel.getCreatedOn())) {
			dateTimeTextView.setText(formatTime(spNewsFeedModel.getCreatedOn()));
		}

		if (Checks.isNotNull(spNewsFeedModel.getCreatedByName())) {
			if (Checks.isNotNull(spNewsFeedModel.getCreatedBy())) {
				// Shows the "you" string when the creator id parses to the logged-in user's UUID.
				// UUID.fromString throws IllegalArgumentException when the creator id is not a
				// valid UUID. Both else branches fall back to the creator's name, and when the
				// name is null this method does not write the field.
				if (UUID.fromString(spNewsFeedModel.getCreatedBy()).equals(ApplicationFile.getInstance().getPreferences().getLoggedInUserId())) {
					userNameTextView.setText(R.string.you);
				} else {
					userNameTextView.setText(spNewsFeedModel.getCreatedByName());
				}
			} else {
				userNameTextView.setText(spNewsFeedModel.getCreatedByName());
			}
		}

		bindStatus(userStatusTextView, spNewsFeedModel);

		setLikeCountText(likeCountTextView, spNewsFeedModel);

		setCommentCountText(actionViewCommentsTextView, spNewsFeedModel);
	}

	/**
	 * Content types are matched by substring and the first match wins, checked in the order Word,
	 * PDF, PowerPoint, Excel. An Android package and any unrecognised type both get the generic
	 * file icon.
	 */
	private void bindFileIcon(final MediaAnswer mediaAnswer, ImageView imageView) {
		if (mediaAnswer.getContentType().contains("application/msword") || mediaAnswer.getContentType().contains("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {
			imageView.setImageResource(R.drawable.ic_word);
		} else if (mediaAnswer.getContentType().contains("application/pdf")) {
			imageView.setImageResource(R.drawable.ic_pdf);
		} else if (mediaAnswer.getContentType().contains("application/vnd.ms-powerpoint") || mediaAnswer.getContentType().contains("application/vnd.openxmlformats-officedocument.presentationml.presentation")) {
			imageView.setImageResource(R.drawable.ic_ppt);
		} else if (mediaAnswer.getContentType().contains("application/vnd.ms-excel") || mediaAnswer.getContentType().contains("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")) {
			imageView.setImageResource(R.drawable.ic_excel);
		} else if (mediaAnswer.getContentType().contains("application/vnd.android.package-archive")) {
			imageView.setImageResource(R.drawable.ic_file);
		} else {
			imageView.setImageResource(R.drawable.ic_file);
		}
	}

	/**
	 * This method only shows the status. Hiding it for posts without a message is left to
	 * resetDocumentViews.
	 */
	private void bindStatus(TextView statusTextView, final SPNewsFeedModel spNewsFeedModel) {
		if (Checks.isNotEmpty(spNewsFeedModel.getMessage())) {
			statusTextView.setVisibility(View.VISIBLE);
			statusTextView.setText(spNewsFeedModel.getMessage());
		}
	}

	private void setImageCorner(ImageView imageView) {
		imageView.setOutlineProvider(new RoundedOutlineProvider(1, 4, 0));
		imageView.setClipToOutline(true);
	}

	/**
	 * Binds the content first, then the listeners, which are skipped for the user's own posts.
	 */
	void bindPost(SPNewsFeedModel spNewsFeedModel) {
		bindContent(spNewsFeedModel);
		bindActions(spNewsFeedModel);
	}

	/**
	 * Binds the header, then the media, then the like styling from the post's like info, then the
	 * progress or retry state from the post state.
	 */
	void bindContent(SPNewsFeedModel spNewsFeedModel) {
		bindHeader(spNewsFeedModel);
		bindMedia(spNewsFeedModel);
		updateLikeStyle(spNewsFeedModel.getLikeInfo(), actionLikeTextView, actionLikeImageView, itemContext);
		updateStatus(progressBar, retryImageView, spNewsFeedModel.getPostState());
	}

	/**
	 * The base class helper resets the shared views first, then the document-specific views are
	 * reset.
	 */
	void clearView() {
		resetViews(userNameTextView, dateTimeTextView, imageView, actionLikeImageView, progressBar, retryImageView, optionMenuImageView, itemContext);
		resetDocumentViews();
	}
}
