/*
 * Binds the fragment's recycler view and two text views from the inflated layout by id, and clears
 * them on unbind. Each lookup is required and fails, naming the field, if the view is absent or of
 * another type.
 */
package com.callevik.android.forwardMessage;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.callevik.android.R;

public class SelectedForwardContactFragment_ViewBinding implements Unbinder {
  private SelectedForwardContactFragment target;

  public SelectedForwardContactFragment_ViewBinding(SelectedForwardContactFragment target,
      View source) {
    this.target = target;

    target.selectedContactRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.selected_contact_recycler_view, "field 'selectedContactRecyclerView'", RecyclerView.class);
    target.importantInformationTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.important_information_text_view, "field 'importantInformationTextView'", TextView.class);
    target.chatInfoTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.chat_info_text_view, "field 'chatInfoTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectedForwardContactFragment target = this.target;
    // Guards against a second unbind: the target is cleared before the fields, so any later call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectedContactRecyclerView = null;
    target.importantInformationTextView = null;
    target.chatInfoTextView = null;
  }
}
