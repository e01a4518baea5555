/*
 * Binds the enter-email screen's views to EnterEmailFragment fields by resource id and clears them
 * in unbind. Each lookup throws if the id is missing or the view has the wrong type. Each instance
 * supports one bind and one unbind.
 */
package com.callevik.android.ui.login.forgetPassword.enterEmail;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.android.R;

public class EnterEmailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Null afterwards marks the binding as used.
   */
  private EnterEmailFragment target;

  public EnterEmailFragment_ViewBinding(EnterEmailFragment target, View source) {
    this.target = target;

    target.backButtonToolbar = Utils.findRequiredViewAsType(source, R.id.back_button_toolbar, "field 'backButtonToolbar'", ImageView.class);
    target.editTextEmail = Utils.findRequiredViewAsType(source, R.id.edit_text_email, "field 'editTextEmail'", EditText.class);
    // The id generateOTP binds to a LinearLayout that the fragment uses as its clickable button.
    target.generatOTPForEmailBtn = Utils.findRequiredViewAsType(source, R.id.generateOTP, "field 'generatOTPForEmailBtn'", LinearLayout.class);
    target.incorrectEmailAddressError = Utils.findRequiredViewAsType(source, R.id.incorrect_email_address, "field 'incorrectEmailAddressError'", TextView.class);
    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    target.buttonProceed = Utils.findRequiredViewAsType(source, R.id.button_proceed, "field 'buttonProceed'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    EnterEmailFragment target = this.target;
    // Calling unbind twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field set in the constructor, so the fragment keeps no detached views.
    target.backButtonToolbar = null;
    target.editTextEmail = null;
    target.generatOTPForEmailBtn = null;
    target.incorrectEmailAddressError = null;
    target.toolbarText = null;
    target.buttonProceed = null;
    target.progressBar = null;
  }
}
