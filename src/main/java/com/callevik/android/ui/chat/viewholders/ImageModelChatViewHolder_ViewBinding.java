/*
 * Connects the image holder's annotated fields to the views of its item layout and later clears
 * them. The superclass binding runs first for the inherited views, then each field here is looked
 * up by id and expected type. unbind reverses this, nulling these fields before the superclass
 * clears its own.
 */
package com.callevik.android.ui.chat.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.callevik.android.R;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;

public class ImageModelChatViewHolder_ViewBinding extends ContainerModelChatViewHolder2_ViewBinding {
  /**
   * The holder being bound. unbind sets it to null, which marks the bindings as cleared.
   */
  private ImageModelChatViewHolder target;

  public ImageModelChatViewHolder_ViewBinding(ImageModelChatViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // field name appears in that error message.
    target.imgview = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imgview'", ImageView.class);
    target.gifView = Utils.findRequiredViewAsType(source, R.id.gifView, "field 'gifView'", LinearLayout.class);
    target.downloadProgressBar = Utils.findRequiredViewAsType(source, R.id.downloadProgressView, "field 'downloadProgressBar'", DownloadProgressView.class);
    target.captionTextView = Utils.findRequiredViewAsType(source, R.id.caption_text_view, "field 'captionTextView'", TextView.class);
    target.chatTimeBubbleBackground = Utils.findRequiredViewAsType(source, R.id.chat_time_bubble_background, "field 'chatTimeBubbleBackground'", LinearLayout.class);
    target.chatTimeBubbleTextView = Utils.findRequiredViewAsType(source, R.id.date_time_text_view, "field 'chatTimeBubbleTextView'", TextView.class);
    target.chatImageBubbleStatus = Utils.findRequiredViewAsType(source, R.id.imgVwStatus, "field 'chatImageBubbleStatus'", ImageView.class);
  }

  @Override
  public void unbind() {
    ImageModelChatViewHolder target = this.target;
    // A second unbind call fails instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgview = null;
    target.gifView = null;
    target.downloadProgressBar = null;
    target.captionTextView = null;
    target.chatTimeBubbleBackground = null;
    target.chatTimeBubbleTextView = null;
    target.chatImageBubbleStatus = null;

    super.unbind();
  }
}
