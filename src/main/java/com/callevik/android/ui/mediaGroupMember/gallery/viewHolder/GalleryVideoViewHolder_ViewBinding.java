/*
 * Sets the video cell's ImageView and RelativeLayout fields from views with matching ids when the
 * holder calls ButterKnife.bind. unbind clears both, and a repeated unbind throws
 * IllegalStateException.
 */
package com.callevik.android.ui.mediaGroupMember.gallery.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.Utils;

public class GalleryVideoViewHolder_ViewBinding implements Unbinder {
  private GalleryVideoViewHolder target;

  public GalleryVideoViewHolder_ViewBinding(GalleryVideoViewHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if the view is missing or
    // of another type.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_layout, "field 'relativeLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    GalleryVideoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.relativeLayout = null;
  }
}
