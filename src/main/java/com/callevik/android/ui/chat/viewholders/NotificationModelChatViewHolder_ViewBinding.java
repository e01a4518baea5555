/*
 * Binds the notification holder's divider view stub and notification text view, and clears them
 * again. It implements Unbinder directly, so there are no superclass bindings to run before or
 * after.
 */
package com.callevik.android.ui.chat.viewholders;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.android.R;

public class NotificationModelChatViewHolder_ViewBinding implements Unbinder {
  private NotificationModelChatViewHolder target;

  public NotificationModelChatViewHolder_ViewBinding(NotificationModelChatViewHolder target,
      View source) {
    this.target = target;

    // Both views are required; a missing id or a wrong type throws during construction.
    target.mUnreadAndDateDividerViewStub = Utils.findRequiredViewAsType(source, R.id.divider_stub, "field 'mUnreadAndDateDividerViewStub'", ViewStub.class);
    target.mNotificationTextView = Utils.findRequiredViewAsType(source, R.id.notification_text_view, "field 'mNotificationTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationModelChatViewHolder target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUnreadAndDateDividerViewStub = null;
    target.mNotificationTextView = null;
  }
}
