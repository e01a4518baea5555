/*
 * Binds the detail sheet's list container, close button and title from the inflated layout. On
 * unbind it clears them and the target, so a second unbind throws IllegalStateException.
 */
package com.callevik.android.ui.form.master;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.Utils;

public class MasterDetailsDialogFragment_ViewBinding implements Unbinder {

  private MasterDetailsDialogFragment target;

  public MasterDetailsDialogFragment_ViewBinding(MasterDetailsDialogFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException when the id is missing or its view is of another
    // type.
    target.formAnswerLinearLayout = Utils.findRequiredViewAsType(source, R.id.formAnswerLinearLayout, "field 'formAnswerLinearLayout'", LinearLayout.class);
    target.closeDialogButton = Utils.findRequiredViewAsType(source, R.id.button_close_dialog, "field 'closeDialogButton'", ImageView.class);
    target.textMasterTitle = Utils.findRequiredViewAsType(source, R.id.text_master_title, "field 'textMasterTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MasterDetailsDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.formAnswerLinearLayout = null;
    target.closeDialogButton = null;
    target.textMasterTitle = null;
  }
}
