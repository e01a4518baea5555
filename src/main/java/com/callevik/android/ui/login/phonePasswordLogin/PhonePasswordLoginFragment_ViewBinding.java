/*
 * Connects the fragment's view fields to views in its inflated layout, then releases them. The
 * constructor looks up each view by id in source and assigns it to the matching field on target.
 * unbind sets every field back to null so the fragment no longer holds its destroyed views.
 */
package com.callevik.android.ui.login.phonePasswordLogin;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.lamudi.phonefield.PhoneInputLayout;
import com.callevik.android.R;

public class PhonePasswordLoginFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind, which sets this to null so that a second unbind can be
   * detected.
   */
  private PhonePasswordLoginFragment target;

  public PhonePasswordLoginFragment_ViewBinding(PhonePasswordLoginFragment target, View source) {
    this.target = target;

    // This is the only optional lookup, so it returns null when the id is absent. The required
    // lookups below throw if their view is missing or of the wrong type.
    target.phoneInputLayout = Utils.findOptionalViewAsType(source, R.id.view_phone_input_layout, "field 'phoneInputLayout'", PhoneInputLayout.class);
    target.textViewforgottenPassword = Utils.findRequiredViewAsType(source, R.id.text_view_forgotten_password, "field 'textViewforgottenPassword'", TextView.class);
    target.enterMobileNumberLayout = Utils.findRequiredViewAsType(source, R.id.enter_mobile_number_layout, "field 'enterMobileNumberLayout'", RelativeLayout.class);
    target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.edit_text_password, "field 'editTextPassword'", EditText.class);
    target.sendButtonLayout = Utils.findRequiredViewAsType(source, R.id.send_button_progress_bar, "field 'sendButtonLayout'", LinearLayout.class);
    target.buttonProceed = Utils.findRequiredViewAsType(source, R.id.button_proceed, "field 'buttonProceed'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.backButtonToolbar = Utils.findRequiredViewAsType(source, R.id.back_button_toolbar, "field 'backButtonToolbar'", ImageView.class);
    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    target.incorrectPasswordError = Utils.findRequiredViewAsType(source, R.id.incorrect_password, "field 'incorrectPasswordError'", TextView.class);
  }

  @Override
  public void unbind() {
    PhonePasswordLoginFragment target = this.target;
    // A second unbind call fails with this exception instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the object reads as unbound even while the fields are still
    // being reset.
    this.target = null;

    target.phoneInputLayout = null;
    target.textViewforgottenPassword = null;
    target.enterMobileNumberLayout = null;
    target.editTextPassword = null;
    target.sendButtonLayout = null;
    target.buttonProceed = null;
    target.progressBar = null;
    target.backButtonToolbar = null;
    target.toolbarText = null;
    target.incorrectPasswordError = null;
  }
}
