/*
 * Assigns the six view fields of a LinkPreviewModelMediaViewHolder by resource id from a source
 * view, and unbind() sets them back to null. Every lookup is required, so a layout that lacks one
 * of these ids, or holds a view of another type, fails during construction rather than at first
 * use.
 */
package com.callevik.android.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.Utils;

public class LinkPreviewModelMediaViewHolder_ViewBinding implements Unbinder {
  private LinkPreviewModelMediaViewHolder target;

  public LinkPreviewModelMediaViewHolder_ViewBinding(LinkPreviewModelMediaViewHolder target,
      View source) {
    this.target = target;

    // The holder's bindView writes to these fields without null checks, so all six must be
    // present.
    target.options = Utils.findRequiredViewAsType(source, R.id.optionButton, "field 'options'", ImageView.class);
    target.linkPreviewLayout = Utils.findRequiredViewAsType(source, R.id.link_preview_layout, "field 'linkPreviewLayout'", RelativeLayout.class);
    target.urlImage = Utils.findRequiredViewAsType(source, R.id.url_image, "field 'urlImage'", ImageView.class);
    target.urlTitleText = Utils.findRequiredViewAsType(source, R.id.url_title_text, "field 'urlTitleText'", TextView.class);
    target.urlDescriptionText = Utils.findRequiredViewAsType(source, R.id.url_description_text, "field 'urlDescriptionText'", TextView.class);
    target.previewUrlText = Utils.findRequiredViewAsType(source, R.id.preview_url_text, "field 'previewUrlText'", TextView.class);
  }

  @Override
  public void unbind() {
    LinkPreviewModelMediaViewHolder target = this.target;
    // A second unbind() finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.options = null;
    target.linkPreviewLayout = null;
    target.urlImage = null;
    target.urlTitleText = null;
    target.urlDescriptionText = null;
    target.previewUrlText = null;
  }
}
