/*
 * ButterKnife view binding for MasterDetailsFragment. The constructor finds three required views
 * in the inflated layout and assigns them to the fragment's fields, and unbind sets them back to
 * null.
 */
package com.callevik.android;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MasterDetailsFragment_ViewBinding implements Unbinder {
  private MasterDetailsFragment target;

  public MasterDetailsFragment_ViewBinding(MasterDetailsFragment target, View source) {
    this.target = target;

    target.formAnswerLinearLayout = Utils.findRequiredViewAsType(source, R.id.formAnswerLinearLayout, "field 'formAnswerLinearLayout'", LinearLayout.class);
    target.closeDialogButton = Utils.findRequiredViewAsType(source, R.id.button_close_dialog, "field 'closeDialogButton'", ImageView.class);
    target.textMasterTitle = Utils.findRequiredViewAsType(source, R.id.text_master_title, "field 'textMasterTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MasterDetailsFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.formAnswerLinearLayout = null;
    target.closeDialogButton = null;
    target.textMasterTitle = null;
  }
}
