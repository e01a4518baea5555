/*
 * Assigns the document fragment's image, caption and progress views from the inflated layout by id
 * and clears them again on unbind. Each lookup fails when a view is missing or has a different
 * type. The constructor fills the fields, and unbind sets them back to null.
 */
package com.callevik.android.ui.media.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.android.R;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.widgets.TouchImageView;

public class GalleryDocMediaFragment_ViewBinding implements Unbinder {
  private GalleryDocMediaFragment target;

  public GalleryDocMediaFragment_ViewBinding(GalleryDocMediaFragment target, View source) {
    this.target = target;

    target.imageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image_view_pdf, "field 'imageView'", TouchImageView.class);
    target.captionText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.caption_text_view, "field 'captionText'", TextView.class);
    target.downloadProgressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.downloadProgressView, "field 'downloadProgressBar'", DownloadProgressView.class);
  }

  @Override
  public void unbind() {
    GalleryDocMediaFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.captionText = null;
    target.downloadProgressBar = null;
  }
}
