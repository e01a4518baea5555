/*
 * Assigns the eight view fields of a MediaPreviewModelMediaViewHolder from a source view by
 * resource id, and unbind() sets all of them back to null. Every lookup is required, so a layout
 * missing any id, or holding a view of another class, fails during construction.
 * DownloadProgressView is looked up by its own class, so the view at that id must be that custom
 * type.
 */
package com.callevik.android.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.android.R;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;

import butterknife.internal.Utils;

public class MediaPreviewModelMediaViewHolder_ViewBinding implements Unbinder {
  private MediaPreviewModelMediaViewHolder target;

  public MediaPreviewModelMediaViewHolder_ViewBinding(MediaPreviewModelMediaViewHolder target,
      View source) {
    this.target = target;

    // mediaLayout must be assigned here before the holder's constructor reads its background right
    // after binding.
    target.mediaLayout = Utils.findRequiredViewAsType(source, R.id.media_background, "field 'mediaLayout'", RelativeLayout.class);
    target.imgView = Utils.findRequiredViewAsType(source, R.id.picture, "field 'imgView'", ImageView.class);
    target.mediaDdetailTextView = Utils.findRequiredViewAsType(source, R.id.media_detail_text_view, "field 'mediaDdetailTextView'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.textName, "field 'userName'", TextView.class);
    target.downloadProgressView = Utils.findRequiredViewAsType(source, R.id.download_progress_view, "field 'downloadProgressView'", DownloadProgressView.class);
    target.options = Utils.findRequiredViewAsType(source, R.id.optionButton, "field 'options'", ImageView.class);
    target.errorMessage = Utils.findRequiredViewAsType(source, R.id.media_error, "field 'errorMessage'", TextView.class);
    target.videoPlayButton = Utils.findRequiredViewAsType(source, R.id.image_adapter_video_play, "field 'videoPlayButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    MediaPreviewModelMediaViewHolder target = this.target;
    // The target is nulled right after this check, so a second unbind() always throws instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the holder's fields are null, so calling bindView or clearView on an unbound
    // holder would hit null views.
    target.mediaLayout = null;
    target.imgView = null;
    target.mediaDdetailTextView = null;
    target.userName = null;
    target.downloadProgressView = null;
    target.options = null;
    target.errorMessage = null;
    target.videoPlayButton = null;
  }
}
