package com.callevik.android.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.android.R;

import binding.ViewFinder;

/**
 * Assigns the six view fields of LinkPreviewModelMediaViewHolder from the item view. unbind nulls
 * them again so the holder drops its view references.
 */
public class LinkPreviewModelMediaViewHolder_ViewBinding implements Unbinder {
  private LinkPreviewModelMediaViewHolder target;

  public LinkPreviewModelMediaViewHolder_ViewBinding(LinkPreviewModelMediaViewHolder target,
      View source) {
    this.target = target;

    target.options = ViewFinder.findViewAsType(source, R.ViewIds.optionButton, "field 'options'", ImageView.class);
    target.linkPreviewLayout = ViewFinder.findViewAsType(source, R.ViewIds.link_preview_layout, "field 'linkPreviewLayout'", RelativeLayout.class);
    target.urlImage = ViewFinder.findViewAsType(source, R.ViewIds.url_image, "field 'urlImage'", ImageView.class);
    target.urlTitleText = ViewFinder.findViewAsType(source, R.ViewIds.url_title_text, "field 'urlTitleText'", TextView.class);
    target.urlDescriptionText = ViewFinder.findViewAsType(source, R.ViewIds.url_description_text, "field 'urlDescriptionText'", TextView.class);
    target.previewUrlText = ViewFinder.findViewAsType(source, R.ViewIds.preview_url_text, "field 'previewUrlText'", TextView.class);
  }

  @Override
  public void unbind() {
    LinkPreviewModelMediaViewHolder target = this.target;
    // Unbinding is single-use. A second call throws instead of clearing the fields again.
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
