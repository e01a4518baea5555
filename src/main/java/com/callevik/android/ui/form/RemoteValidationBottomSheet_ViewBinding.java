/*
 * Butter Knife binding for RemoteValidationBottomSheet that fills its four view fields from the
 * inflated layout and clears them on unbind.
 */
package com.callevik.android.ui.form;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.android.R;

public class RemoteValidationBottomSheet_ViewBinding implements Unbinder {
  private RemoteValidationBottomSheet target;

  /**
   * Each required lookup throws when its id is missing or the view has another type.
   */
  public RemoteValidationBottomSheet_ViewBinding(RemoteValidationBottomSheet target, View source) {
    this.target = target;

    target.formAnswerLinearLayout = Utils.findRequiredViewAsType(source, R.id.formAnswerLinearLayout, "field 'formAnswerLinearLayout'", LinearLayout.class);
    target.closeDialogButton = Utils.findRequiredViewAsType(source, R.id.button_close_dialog, "field 'closeDialogButton'", ImageView.class);
    target.textMasterTitle = Utils.findRequiredViewAsType(source, R.id.text_master_title, "field 'textMasterTitle'", TextView.class);
    target.closeDialog = Utils.findRequiredViewAsType(source, R.id.close, "field 'closeDialog'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clearing target first makes a repeated unbind throw.
    RemoteValidationBottomSheet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.formAnswerLinearLayout = null;
    target.closeDialogButton = null;
    target.textMasterTitle = null;
    target.closeDialog = null;
  }
}
