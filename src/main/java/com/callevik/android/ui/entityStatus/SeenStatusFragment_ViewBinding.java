/*
 * Binds the read and unread lists and the two labels of SeenStatusFragment from an inflated view,
 * and clears those fields again in unbind, which may run only once.
 */
package com.callevik.android.ui.entityStatus;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.android.R;

public class SeenStatusFragment_ViewBinding implements Unbinder {
  private SeenStatusFragment target;

  public SeenStatusFragment_ViewBinding(SeenStatusFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the requested type, and names
    // the field in the message.
    target.readRecyclerView = Utils.findRequiredViewAsType(source, R.id.read_recycler_view, "field 'readRecyclerView'", RecyclerView.class);
    target.unreadRecyclerView = Utils.findRequiredViewAsType(source, R.id.unread_recycler_view, "field 'unreadRecyclerView'", RecyclerView.class);
    target.notYetSeenTextView = Utils.findRequiredViewAsType(source, R.id.not_Yet_Seen_TextView, "field 'notYetSeenTextView'", TextView.class);
    target.seenTextView = Utils.findRequiredViewAsType(source, R.id.seen_TextView, "field 'seenTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SeenStatusFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind fails the check above.
    this.target = null;

    target.readRecyclerView = null;
    target.unreadRecyclerView = null;
    target.notYetSeenTextView = null;
    target.seenTextView = null;
  }
}
