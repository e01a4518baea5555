/*
 * Fills the four view fields of GroupFragment_1 from the inflated layout and clears them again.
 * The constructor looks up each id in source with Utils.findRequiredViewAsType, which throws if a
 * view is missing or has another type. unbind nulls those fields and its own target.
 */
package com.callevik.android.ui.createGroup;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.callevik.android.R;

public class GroupFragment_1_ViewBinding implements Unbinder {
  private GroupFragment_1 target;

  public GroupFragment_1_ViewBinding(GroupFragment_1 target, View source) {
    this.target = target;

    target.textViewSelectCompany = Utils.findRequiredViewAsType(source, R.id.text_View_Select_Company, "field 'textViewSelectCompany'", TextView.class);
    target.mTextViewSelect = Utils.findRequiredViewAsType(source, R.id.select_form_textView, "field 'mTextViewSelect'", TextView.class);
    target.mOpenGroup = Utils.findRequiredViewAsType(source, R.id.open_info_text_View_activity_group_members, "field 'mOpenGroup'", RadioButton.class);
    target.mCloseGroup = Utils.findRequiredViewAsType(source, R.id.close_info_text_View_activity_group_members, "field 'mCloseGroup'", RadioButton.class);
  }

  @Override
  public void unbind() {
    GroupFragment_1 target = this.target;
    // Clearing target first makes unbind single-use: a second call finds null and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewSelectCompany = null;
    target.mTextViewSelect = null;
    target.mOpenGroup = null;
    target.mCloseGroup = null;
  }
}
