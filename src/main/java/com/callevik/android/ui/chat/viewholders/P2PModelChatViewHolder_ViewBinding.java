package com.callevik.android.ui.chat.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevik.android.R;

import y1.c_2;

/**
 * Assigns this holder's own views. The superclass binding covers the inherited container views.
 */
public class P2PModelChatViewHolder_ViewBinding extends ContainerModelChatViewHolder2_ViewBinding {
  private P2PModelChatViewHolder target;

  public P2PModelChatViewHolder_ViewBinding(P2PModelChatViewHolder target, View source) {
    super(target, source);

    // Kept so unbind can clear the fields and detect a repeated call.
    this.target = target;

    target.chatTextView = c_2.d(source, R.ViewIds.text_view_chat, "field 'chatTextView'", TextView.class);
    target.chatLinkPreviewLayout = c_2.c(source, R.ViewIds.chat_link_preview_item, "field 'chatLinkPreviewLayout'");
    target.urlImage = c_2.d(source, R.ViewIds.url_image, "field 'urlImage'", ImageView.class);
    target.urlTitle = c_2.d(source, R.ViewIds.url_title_text, "field 'urlTitle'", TextView.class);
    target.urlDescription = c_2.d(source, R.ViewIds.url_description_text, "field 'urlDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    P2PModelChatViewHolder target = this.target;
    // A second unbind is treated as an error, not ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatTextView = null;
    target.chatLinkPreviewLayout = null;
    target.urlImage = null;
    target.urlTitle = null;
    target.urlDescription = null;

    // The superclass is cleared last, in reverse of the constructor order.
    super.unbind();
  }
}
