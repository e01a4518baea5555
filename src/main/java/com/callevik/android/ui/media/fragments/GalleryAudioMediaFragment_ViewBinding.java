/*
 * Assigns the audio fragment's four bound views from the inflated layout by id and clears them
 * again on unbind. findRequiredViewAsType fails when a view is missing or has another type, so the
 * layout must provide all four. The constructor fills the fields, and unbind sets the same fields
 * back to null.
 */
package com.callevik.android.ui.media.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.exoplayer2.ui.PlayerView;
import com.callevik.android.R;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;

public class GalleryAudioMediaFragment_ViewBinding implements Unbinder {
  private GalleryAudioMediaFragment target;

  public GalleryAudioMediaFragment_ViewBinding(GalleryAudioMediaFragment target, View source) {
    this.target = target;

    target.audioPlayerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.audio_player_view, "field 'audioPlayerView'", PlayerView.class);
    target.captionText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.caption_text_view, "field 'captionText'", TextView.class);
    target.linearLayoutTimeline = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.linearLayoutTimeLine, "field 'linearLayoutTimeline'", LinearLayout.class);
    target.downloadProgressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.downloadProgressView, "field 'downloadProgressBar'", DownloadProgressView.class);
  }

  @Override
  public void unbind() {
    GalleryAudioMediaFragment target = this.target;
    // target is cleared right after this check, so a second unbind throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.audioPlayerView = null;
    target.captionText = null;
    target.linearLayoutTimeline = null;
    target.downloadProgressBar = null;
  }
}
