/*
 * Connects the view holder's six view fields to views found in its row view, and sets them back to
 * null on unbind.
 */
package com.callevik.android.viewholders;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.android.R;

public class MultiSelectCheckBoxViewHolder_ViewBinding implements Unbinder {
  private MultiSelectCheckBoxViewHolder target;

  public MultiSelectCheckBoxViewHolder_ViewBinding(MultiSelectCheckBoxViewHolder target,
      View source) {
    this.target = target;

    // Each lookup requires the id to exist in source and the view to be of the given type;
    // otherwise ButterKnife throws, naming the field in the message.
    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.containerLayout, "field 'containerLayout'", RelativeLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
    target.textViewItem = Utils.findRequiredViewAsType(source, R.id.textViewItem, "field 'textViewItem'", TextView.class);
    target.initials = Utils.findRequiredViewAsType(source, R.id.initials, "field 'initials'", TextView.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", RelativeLayout.class);
    target.checkBoxSelection = Utils.findRequiredViewAsType(source, R.id.checkBoxSelection, "field 'checkBoxSelection'", CheckBox.class);
  }

  @Override
  public void unbind() {
    MultiSelectCheckBoxViewHolder target = this.target;
    // unbind may run only once per binding: the first call clears target, so a second call throws
    // instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerLayout = null;
    target.header = null;
    target.textViewItem = null;
    target.initials = null;
    target.cover = null;
    target.checkBoxSelection = null;
  }
}
