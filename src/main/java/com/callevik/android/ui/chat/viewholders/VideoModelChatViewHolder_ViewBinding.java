/*
 * Binds VideoModelChatViewHolder's view fields to views in the item layout by id, on top of the
 * bindings its parent class makes, and clears them again in unbind. The constructor runs the
 * parent binding first, then looks up each required view; a missing view or one of the wrong type
 * makes the lookup throw. unbind can run only once per binding: it nulls the fields, drops the
 * holder, then lets the parent clear its own fields.
 */
package com.callevik.android.ui.chat.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.callevik.android.R;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;

public class VideoModelChatViewHolder_ViewBinding extends ContainerModelChatViewHolder2_ViewBinding{

	/**
	 * Held only so unbind knows which holder to clear; null once unbind has run.
	 */
	private VideoModelChatViewHolder holder;

	public VideoModelChatViewHolder_ViewBinding(VideoModelChatViewHolder target, View source) {
		super(target, source);
		this.holder = target;
		// The quoted field name appears in the exception message when the view is missing or of
		// the wrong type.
		target.imgview = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imgview'", ImageView.class);
		target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", ImageView.class);
		target.downloadProgressBar = Utils.findRequiredViewAsType(source, R.id.downloadProgressView, "field 'downloadProgressBar'", DownloadProgressView.class);
		target.playImageView = Utils.findRequiredViewAsType(source, R.id.layout_chat_video_play, "field 'playImageView'", ImageView.class);
		target.captionTextView= Utils.findRequiredViewAsType(source, R.id.caption_text_view, "field 'captionTextView'", TextView.class);
		target.videoSizeTextView = Utils.findRequiredViewAsType(source, R.id.video_size_text_view, "field 'videoSizeTextView'", TextView.class);
		target.chatTimeBubbleBackground = Utils.findRequiredViewAsType(source, R.id.chat_time_bubble_background, "field 'chatTimeBubbleBackground'", LinearLayout.class);
		target.chatTimeBubbleTextView = Utils.findRequiredViewAsType(source, R.id.date_time_text_view, "field 'chatTimeBubbleTextView'", TextView.class);
		target.chatImageBubbleStatus = Utils.findRequiredViewAsType(source, R.id.imgVwStatus, "field 'chatImageBubbleStatus'", ImageView.class);
		target.videoProcessingTextView = Utils.findRequiredViewAsType(source, R.id.videoProcessingTextView, "field 'videoProcessingTextView'", TextView.class);
		}

	@Override
	public void unbind() {
		VideoModelChatViewHolder target = holder;
		// A second unbind finds holder null and throws IllegalStateException.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		holder = null;

		target.imgview = null;
		target.videoView = null;
		target.downloadProgressBar = null;
		target.playImageView = null;
		target.captionTextView = null;
		target.videoSizeTextView = null;
		target.chatTimeBubbleBackground = null;
		target.chatTimeBubbleTextView = null;
		target.chatImageBubbleStatus = null;
		target.videoProcessingTextView = null;

		// Parent bindings are cleared last, after this class's fields.
		super.unbind();
		}
	}
