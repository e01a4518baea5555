/*
 * Connects ContactModelChatViewHolder's five contact views through ButterKnife on top of the base
 * bubble bindings. The constructor calls super first, so the base fields are set before these.
 * unbind clears these fields and then calls the base unbind, and a second call throws because
 * target is already null.
 */
package com.callevik.android.ui.chat.viewholders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevik.android.R;

import butterknife.internal.Utils;

public class ContactModelChatViewHolder_ViewBinding extends ContainerModelChatViewHolder2_ViewBinding {
  private ContactModelChatViewHolder target;

  public ContactModelChatViewHolder_ViewBinding(ContactModelChatViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing from the layout or if the view there has a different
    // type.
    target.viewLayout = Utils.findRequiredViewAsType(source, R.id.view_layout, "field 'viewLayout'", LinearLayout.class);
    target.intialsText = Utils.findRequiredViewAsType(source, R.id.intials_text, "field 'intialsText'", TextView.class);
    target.topicTitleName = Utils.findRequiredViewAsType(source, R.id.topicTitleName, "field 'topicTitleName'", TextView.class);
    target.mobileNumber = Utils.findRequiredViewAsType(source, R.id.mobile_number, "field 'mobileNumber'", TextView.class);
    target.addContact = Utils.findRequiredViewAsType(source, R.id.addContact, "field 'addContact'", TextView.class);
  }

  @Override
  public void unbind() {
    ContactModelChatViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewLayout = null;
    target.intialsText = null;
    target.topicTitleName = null;
    target.mobileNumber = null;
    target.addContact = null;

    super.unbind();
  }
}
