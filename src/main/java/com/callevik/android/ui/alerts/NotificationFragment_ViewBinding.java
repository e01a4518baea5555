/*
 * Assigns the fragment's four view fields from an inflated layout and clears them again on unbind.
 * The constructor needs a source view holding every listed id, and unbind may run only once per
 * binding.
 */
package com.callevik.android.ui.alerts;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.android.R;
import com.callevik.android.widgets.EmptyRecyclerView;

public class NotificationFragment_ViewBinding implements Unbinder {
  private NotificationFragment target;

  public NotificationFragment_ViewBinding(NotificationFragment target, View source) {
    this.target = target;

    target.mNotificationRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_notification_fragment, "field 'mNotificationRecycleView'", EmptyRecyclerView.class);
    target.dateTextViewGhostToolTip = Utils.findRequiredViewAsType(source, R.id.date_text_view_ghost_tool_tip, "field 'dateTextViewGhostToolTip'", TextView.class);
    target.noAlertsEmptyLayout = Utils.findRequiredViewAsType(source, R.id.no_alerts_layout, "field 'noAlertsEmptyLayout'", LinearLayout.class);
    target.noAlertsTexView = Utils.findRequiredViewAsType(source, R.id.no_alerts, "field 'noAlertsTexView'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationFragment target = this.target;
    // Reading and nulling the target first means any later unbind finds null and throws. The view
    // fields are then nulled so the fragment no longer holds its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNotificationRecycleView = null;
    target.dateTextViewGhostToolTip = null;
    target.noAlertsEmptyLayout = null;
    target.noAlertsTexView = null;
  }
}
