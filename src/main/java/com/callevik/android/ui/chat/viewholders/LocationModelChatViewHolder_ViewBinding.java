/*
 * Connects the location holder's annotated fields to its item layout and clears them again,
 * including a CircularProgressView under the downloadProgressView id. The superclass binding
 * handles the inherited views first. unbind nulls these fields and then delegates to the
 * superclass.
 */
package com.callevik.android.ui.chat.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.callevik.android.R;

public class LocationModelChatViewHolder_ViewBinding extends ContainerModelChatViewHolder2_ViewBinding {
  /**
   * Non-null while bound; unbind sets it to null.
   */
  private LocationModelChatViewHolder target;

  public LocationModelChatViewHolder_ViewBinding(LocationModelChatViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, naming the field in the
    // message.
    target.imgview = Utils.findRequiredViewAsType(source, R.id.location_image_view, "field 'imgview'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.downloadProgressView, "field 'progressBar'", CircularProgressView.class);
    target.captionTextView = Utils.findRequiredViewAsType(source, R.id.caption_text_view, "field 'captionTextView'", TextView.class);
    target.chatTimeBubbleBackground = Utils.findRequiredViewAsType(source, R.id.chat_time_bubble_background, "field 'chatTimeBubbleBackground'", LinearLayout.class);
    target.chatTimeBubbleTextView = Utils.findRequiredViewAsType(source, R.id.date_time_text_view, "field 'chatTimeBubbleTextView'", TextView.class);
    target.chatImageBubbleStatus = Utils.findRequiredViewAsType(source, R.id.imgVwStatus, "field 'chatImageBubbleStatus'", ImageView.class);
  }

  @Override
  public void unbind() {
    LocationModelChatViewHolder target = this.target;
    // Calling unbind twice throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgview = null;
    target.progressBar = null;
    target.captionTextView = null;
    target.chatTimeBubbleBackground = null;
    target.chatTimeBubbleTextView = null;
    target.chatImageBubbleStatus = null;

    super.unbind();
  }
}
