/*
 * Connects a P2PModelChatViewHolder to its layout. The constructor lets the parent binding run
 * first, then looks up five views by id and stores them in the holder's fields. unbind nulls those
 * fields before handing off to the parent's unbind.
 */
package com.callevik.android.ui.chat.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevik.android.R;

import butterknife.internal.Utils;

public class P2PModelChatViewHolder_ViewBinding extends ContainerModelChatViewHolder2_ViewBinding {
  private P2PModelChatViewHolder target;

  public P2PModelChatViewHolder_ViewBinding(P2PModelChatViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent from source or the view has another type; the quoted
    // field name is what the error reports.
    target.chatTextView = Utils.findRequiredViewAsType(source, R.id.text_view_chat, "field 'chatTextView'", TextView.class);
    target.chatLinkPreviewLayout = Utils.findRequiredView(source, R.id.chat_link_preview_item, "field 'chatLinkPreviewLayout'");
    target.urlImage = Utils.findRequiredViewAsType(source, R.id.url_image, "field 'urlImage'", ImageView.class);
    target.urlTitle = Utils.findRequiredViewAsType(source, R.id.url_title_text, "field 'urlTitle'", TextView.class);
    target.urlDescription = Utils.findRequiredViewAsType(source, R.id.url_description_text, "field 'urlDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    P2PModelChatViewHolder target = this.target;
    // Because target is cleared on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatTextView = null;
    target.chatLinkPreviewLayout = null;
    target.urlImage = null;
    target.urlTitle = null;
    target.urlDescription = null;

    super.unbind();
  }
}
