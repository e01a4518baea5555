/*
 * Connects ChatStatusActivity's frameLayout field to the view with that id in the source
 * hierarchy, and clears the field again on unbind.
 */
package com.callevik.android.ui.chat;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.android.R;

public class ChatStatusActivity_ViewBinding implements Unbinder {
  private ChatStatusActivity target;

  public ChatStatusActivity_ViewBinding(ChatStatusActivity target, View source) {
    this.target = target;

    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ChatStatusActivity target = this.target;
    // A second unbind call throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
  }
}
