/*
 * Finds each DocumentModelChatViewHolder view by id in the inflated row and stores it in the
 * holder's field. The superclass binding first fills the inherited fields. unbind reverses this
 * and can run only once per binding.
 */
package com.callevik.android.ui.chat.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.callevik.android.R;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;

public class DocumentModelChatViewHolder_ViewBinding extends
    ContainerModelChatViewHolder2_ViewBinding {

  /**
   * Non-null until unbind, and the null is how a second unbind is detected.
   */
  private DocumentModelChatViewHolder target6;

  public DocumentModelChatViewHolder_ViewBinding(DocumentModelChatViewHolder target6, View source) {
    // Runs first so the inherited views are bound before this class's own.
    super(target6, source);

    this.target6 = target6;

    // Throws IllegalStateException if the id is missing or the view has another type. The quoted
    // field name goes into that message.
    target6.imgview = Utils
        .findRequiredViewAsType(source, R.id.image_view, "field 'imgview'",
            ImageView.class);
    target6.pdfImageView = Utils
        .findRequiredViewAsType(source, R.id.image_view_pdf, "field 'pdfImageView'",
            ImageView.class);
    target6.fileInfoTextView = Utils
        .findRequiredViewAsType(source, R.id.text_view_file_info,
            "field 'fileInfoTextView'", TextView.class);
    target6.downloadProgressBar = Utils
        .findRequiredViewAsType(source, R.id.downloadProgressView,
            "field 'downloadProgressBar'", DownloadProgressView.class);
    target6.topicTitleTextView = Utils
        .findRequiredViewAsType(source, R.id.topicTitleTextView,
            "field 'topicTitleTextView'", TextView.class);
    target6.captionTextView = Utils
        .findRequiredViewAsType(source, R.id.text_view_caption,
            "field 'captionTextView'", TextView.class);
    target6.captionLayout = Utils
        .findRequiredViewAsType(source, R.id.caption_layout,
            "field 'captionLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DocumentModelChatViewHolder target6 = this.target6;
    if (target6 == null) {
      // A second unbind fails here instead of silently passing.
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is dropped before the fields, so the binding no longer holds the holder.
    this.target6 = null;

    target6.imgview = null;
    target6.pdfImageView = null;
    target6.fileInfoTextView = null;
    target6.downloadProgressBar = null;
    target6.topicTitleTextView = null;
    target6.captionTextView = null;
    target6.captionLayout = null;

    // The superclass clears its own fields after this class has cleared its fields.
    super.unbind();
  }
}
