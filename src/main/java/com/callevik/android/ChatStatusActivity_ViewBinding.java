/*
 * Binds ChatStatusActivity's frameLayout from the view tree, which fails if R.id.frameLayout is
 * missing or is not a RelativeLayout. unbind clears the field and works once: a second call finds
 * target null and throws IllegalStateException.
 */
package com.callevik.android;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChatStatusActivity_ViewBinding implements Unbinder {
  private ChatStatusActivity target;

  public ChatStatusActivity_ViewBinding(ChatStatusActivity target, View source) {
    this.target = target;

    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ChatStatusActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
  }
}
