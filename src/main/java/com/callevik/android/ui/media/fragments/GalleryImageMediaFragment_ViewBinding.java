/*
 * Connects GalleryImageMediaFragment's five view fields to the views in an inflated layout and
 * clears them again. It follows ButterKnife's generated-binding pattern: ButterKnife.bind(this,
 * rootView) locates the class by its _ViewBinding name and constructs it with the fragment and the
 * root view.
 */
package com.callevik.android.ui.media.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.android.R;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.widgets.TouchImageView;

public class GalleryImageMediaFragment_ViewBinding implements Unbinder {
  private GalleryImageMediaFragment target;

  public GalleryImageMediaFragment_ViewBinding(GalleryImageMediaFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or the view has another type. The quoted
    // field name appears in that error.
    target.gifImageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.gif_image_view, "field 'gifImageView'", ImageView.class);
    target.imageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", TouchImageView.class);
    target.captionText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.caption_text_view, "field 'captionText'", TextView.class);
    target.progressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.downloadProgressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.downloadProgressView, "field 'downloadProgressBar'", DownloadProgressView.class);
  }

  @Override
  public void unbind() {
    GalleryImageMediaFragment target = this.target;
    // unbind may run only once, since target is cleared and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's view fields are null, and methods such as resetProgress would
    // throw.
    target.gifImageView = null;
    target.imageView = null;
    target.captionText = null;
    target.progressBar = null;
    target.downloadProgressBar = null;
  }
}
