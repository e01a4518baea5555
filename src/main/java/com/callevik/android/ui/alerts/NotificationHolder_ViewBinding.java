/*
 * Fills the alert row holder's nine view fields from its item view and releases them on unbind.
 * Each lookup is required: Utils.findRequiredViewAsType fails, naming the field, when an id is
 * absent or the view has another type. The object keeps the holder only between construction and
 * the first unbind.
 */
package com.callevik.android.ui.alerts;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.android.R;

public class NotificationHolder_ViewBinding implements Unbinder {
  private NotificationHolder target;

  /**
   * All nine ids must exist in the row layout passed as source, otherwise construction fails at
   * the first missing one.
   */
  public NotificationHolder_ViewBinding(NotificationHolder target, View source) {
    this.target = target;

    target.relativeViewNotificationView = Utils.findRequiredViewAsType(source, R.id.relative_layout_notification_view, "field 'relativeViewNotificationView'", RelativeLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.tv_notification_title, "field 'titleTextView'", TextView.class);
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.tv_notification_message, "field 'messageTextView'", TextView.class);
    target.sentOnTextView = Utils.findRequiredViewAsType(source, R.id.tv_sent_on, "field 'sentOnTextView'", TextView.class);
    target.markAsReadTextView = Utils.findRequiredViewAsType(source, R.id.markAsReadTextView, "field 'markAsReadTextView'", TextView.class);
    target.viewTextView = Utils.findRequiredViewAsType(source, R.id.view_text_view, "field 'viewTextView'", TextView.class);
    target.textViewDate = Utils.findRequiredViewAsType(source, R.id.text_view_date, "field 'textViewDate'", TextView.class);
    target.priorityTxtView = Utils.findRequiredViewAsType(source, R.id.priorityTxtView, "field 'priorityTxtView'", TextView.class);
    target.markAsReadProgressBar = Utils.findRequiredViewAsType(source, R.id.mark_as_read_progress_bar, "field 'markAsReadProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    // The target is cleared before the fields, so a repeated unbind throws at the null check
    // rather than touching the holder again.
    NotificationHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeViewNotificationView = null;
    target.titleTextView = null;
    target.messageTextView = null;
    target.sentOnTextView = null;
    target.markAsReadTextView = null;
    target.viewTextView = null;
    target.textViewDate = null;
    target.priorityTxtView = null;
    target.markAsReadProgressBar = null;
  }
}
