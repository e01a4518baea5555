/*
 * Adds the delete_text view to the base bubble binding: the constructor binds the base fields
 * first and then this one, and unbind clears it before the base fields and throws on a second
 * call.
 */
package com.callevik.android.ui.chat.viewholders;

import android.view.View;
import android.widget.TextView;

import com.callevik.android.R;

import butterknife.internal.Utils;

public class DeleteModelChatViewHolder_ViewBinding extends ContainerModelChatViewHolder2_ViewBinding {
  private DeleteModelChatViewHolder target;

  public DeleteModelChatViewHolder_ViewBinding(DeleteModelChatViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.deleteText = Utils.findRequiredViewAsType(source, R.id.delete_text, "field 'deleteText'", TextView.class);
  }

  @Override
  public void unbind() {
    DeleteModelChatViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deleteText = null;

    super.unbind();
  }
}
