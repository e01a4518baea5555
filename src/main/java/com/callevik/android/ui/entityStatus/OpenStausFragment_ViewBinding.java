/*
 * Binds the two recycler views and two labels of OpenStausFragment from an inflated view, and
 * clears them again in unbind. The constructor needs a view that holds every listed id, and unbind
 * may run only once.
 */
package com.callevik.android.ui.entityStatus;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.android.R;

public class OpenStausFragment_ViewBinding implements Unbinder {
  private OpenStausFragment target;

  public OpenStausFragment_ViewBinding(OpenStausFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.openRecyclerView = Utils.findRequiredViewAsType(source, R.id.open_recycler_view, "field 'openRecyclerView'", RecyclerView.class);
    target.notOpenRecyclerView = Utils.findRequiredViewAsType(source, R.id.not_open_recycler_view, "field 'notOpenRecyclerView'", RecyclerView.class);
    target.openedTextView = Utils.findRequiredViewAsType(source, R.id.opened_TextView, "field 'openedTextView'", TextView.class);
    target.notYetOpenedTextView = Utils.findRequiredViewAsType(source, R.id.not_yet_opened_textView, "field 'notYetOpenedTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    OpenStausFragment target = this.target;
    // A second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.openRecyclerView = null;
    target.notOpenRecyclerView = null;
    target.openedTextView = null;
    target.notYetOpenedTextView = null;
  }
}
