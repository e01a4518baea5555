/*
 * Binds a chat whose first media entry is a video: it shows either a processing notice or the file
 * size, hands the media to MediaProgressManager for thumbnail, download progress and fullscreen,
 * and styles the caption and time bubble. The holder keeps the bound chat so the
 * BaseMediaInterface getters can answer for it, which means those getters need bindView to have
 * run. clearView stops the progress display and hides the caption before the holder is reused.
 */
package com.callevik.android.ui.chat.viewholders;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.callevik.android.R;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.ui.media.BaseMediaInterface;

import app.util.Checks;
import app.util3.ChatTextUtils;
import app.util3.MediaProgressManager;
import chat.host.ChatHost;
import outline.RoundedOutlineProvider;

import java.util.UUID;

public class VideoModelChatViewHolder extends ContainerModelChatViewHolder2<ModelChat> implements BaseMediaInterface {

	/**
	 * Last bound chat; read by getMediaAnswer and getUniqueId.
	 */
	private ModelChat modelChat;
	@BindView(com.callevik.android.R.id.image_view)
	ImageView imgview;

	@BindView(com.callevik.android.R.id.videoView)
	ImageView videoView;

	@BindView(com.callevik.android.R.id.downloadProgressView)
	DownloadProgressView downloadProgressBar;

	@BindView(com.callevik.android.R.id.layout_chat_video_play)
	ImageView playImageView;

	ImageButton cancelProgressButton;

	@BindView(com.callevik.android.R.id.caption_text_view)
	TextView captionTextView;

	@BindView(com.callevik.android.R.id.video_size_text_view)
	TextView videoSizeTextView;

	@BindView(com.callevik.android.R.id.chat_time_bubble_background)
	LinearLayout chatTimeBubbleBackground;
	@BindView(com.callevik.android.R.id.date_time_text_view)
	TextView chatTimeBubbleTextView;

	@BindView(com.callevik.android.R.id.imgVwStatus)
	ImageView chatImageBubbleStatus;

	@BindView(com.callevik.android.R.id.videoProcessingTextView)
	TextView videoProcessingTextView;

	RelativeLayout imageVideoChatView;

	private View mVideoViewGroup;

	@Override
	public void bindView(final ModelChat chat, int position, boolean isSelected) {
			super.bindView(chat, position, isSelected);
			modelChat = chat;
			// Only the first media entry is shown, so the chat's media list must hold at least one
			// item.
			final MediaAnswer mediaAnswer = chat.getMedia().get(0);
			// isCompressing is a nullable Boolean; null counts as not compressing and shows the
			// size.
			if (mediaAnswer.isCompressing() != null && mediaAnswer.isCompressing()) {
				videoProcessingTextView.setVisibility(View.VISIBLE);
				videoSizeTextView.setVisibility(View.GONE);
			} else {
				videoProcessingTextView.setVisibility(View.GONE);
				videoSizeTextView.setVisibility(View.VISIBLE);
				videoSizeTextView.setText(mediaAnswer.getDisplaySize());
			}

			// Copies the local timestamp and sender onto the media answer before it goes to
			// MediaProgressManager; null values leave the existing ones in place.
			if (chat.getLocalTimestamp() != null) {
				mediaAnswer.setClientTimestamp(chat.getLocalTimestamp());
			}
			if (Checks.isNotNull(chat.getFromUserId())) {
				mediaAnswer.setSenderId(chat.getFromUserId());
			}

				imgview.setOutlineProvider(new RoundedOutlineProvider(0, 10, 0));
				imgview.setClipToOutline(true);

				// Without a group member, the user id passed on is null.
				UUID userId = Checks.isNotNull(mChatListAdapterInterface.getGroupMember()) ? mChatListAdapterInterface.getGroupMember().getUserId() : null;

			MediaProgressManager.getInstance().bindMediaWithFullscreen(mContext, chat, mediaAnswer, downloadProgressBar,
						imgview,videoView, chat.getGroupId(), userId, null, null);

			// A long press on the image opens the item options for this chat.
			setUpLongPressListener(imgview, chat);

			String messageText;
			// Formatted text takes the mentions path; otherwise the raw caption is HTML-encoded
			// because Html.fromHtml parses it later, so a character such as < in a caption shows
			// as text.
			if (Checks.isNotNull(chat.getFormattedText())) {
				messageText = ChatTextUtils.formatMentionsInChat(chat);
			} else {
				messageText = mediaAnswer.getCaption() == null ? null : TextUtils.htmlEncode(mediaAnswer.getCaption());
			}
			// With a caption, the time bubble drops its background and takes primary and accent
			// colors, and a run of non-breaking-space entities is appended to the trimmed text
			// before it is rendered.
			if (Checks.isNotEmpty(mediaAnswer.getCaption())){
				//have caption
				chatTimeBubbleBackground.setBackground(null);
				chatTimeBubbleTextView.setTextColor(mContext.getResources().getColor(com.callevik.android.R.color.colorTextPrimary));
				chatImageBubbleStatus.setColorFilter(mContext.getResources().getColor(com.callevik.android.R.color.colorAccent));
				captionTextView.setVisibility(View.VISIBLE);
				messageText = messageText.trim()+"&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160";
				captionTextView.setText(Html.fromHtml(messageText));
			}else{
				//no caption
				captionTextView.setVisibility(View.GONE);
				// Without a caption, failed submissions get the plain bubble with the toolbar text
				// color; all others get the time-bubble drawable with white text and icon.
				if("SUBMISSION_FAILED".equalsIgnoreCase(chat.getStatus())) {
					chatTimeBubbleBackground.setBackground(null);
					chatTimeBubbleTextView.setTextColor(mContext.getResources().getColor(R.color.toolbarTextColor));
					chatImageBubbleStatus.setColorFilter(mContext.getResources().getColor(com.callevik.android.R.color.colorAccent));
				}else{
					chatTimeBubbleBackground.setBackground(mContext.getResources().getDrawable(R.drawable.background_chat_bubble_time));
					chatTimeBubbleTextView.setTextColor(mContext.getResources().getColor(com.callevik.android.R.color.white));
					chatImageBubbleStatus.setColorFilter(mContext.getResources().getColor(com.callevik.android.R.color.white));
				}
			}

			// Long clicks on caption links open the same options as a long press on the image.
			ChatTextUtils.setLinkClickHandler(mContext, captionTextView, new LongClickListener() {
				@Override
				public void onLongClick() {
					performLongClickAndShowOptions(chat);
				}
			});

	}

	public VideoModelChatViewHolder(View itemView, Context context, ChatHost mChatHost) {
		super(itemView, context, mChatHost);

	}

	@Override
	public void clearView() {
		super.clearView();
		// Resets the progress view and hides the caption so a reused holder shows nothing from the
		// previous chat.
		downloadProgressBar.setDownloading(false);

		// Hide any caption left from a previous binding
		captionTextView.setVisibility(View.GONE);
	}

	@Override
	public MediaAnswer getMediaAnswer() {
		// Null when the bound chat has no media list, otherwise its first entry.
		return modelChat.getMedia() != null
				? modelChat.getMedia().get(0)
				: null;
	}

	@Override
	public String getName() {
		// Reads the sender name as currently shown in the name view.
		return mSenderNameTextView.getText().toString();
	}

	@Override
	public String getUniqueId() {
		// The chat id, as a string, identifies this media item.
		return modelChat.getChatId().toString();
	}
}
