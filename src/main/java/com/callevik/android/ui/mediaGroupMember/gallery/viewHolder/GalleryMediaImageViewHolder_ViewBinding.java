/*
 * Sets the image cell's ImageView and LinearLayout fields from views with matching ids when the
 * holder calls ButterKnife.bind. unbind nulls them again; a second unbind throws
 * IllegalStateException.
 */
package com.callevik.android.ui.mediaGroupMember.gallery.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.Utils;

public class GalleryMediaImageViewHolder_ViewBinding implements Unbinder {
  private GalleryMediaImageViewHolder target;

  public GalleryMediaImageViewHolder_ViewBinding(GalleryMediaImageViewHolder target, View source) {
    this.target = target;

    // A missing id or wrong view type throws IllegalStateException here, naming the quoted field.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear_layout, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GalleryMediaImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.linearLayout = null;
  }
}
