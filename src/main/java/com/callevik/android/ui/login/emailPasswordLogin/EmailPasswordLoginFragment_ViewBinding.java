/*
 * Wires the ten @BindView fields of EmailPasswordLoginFragment to views in an inflated layout, and
 * clears them again. The constructor looks up each view by resource ID, checks and casts its type,
 * and stores it in the fragment's package-private field. unbind() nulls the same ten fields along
 * with the stored fragment, and a second call throws.
 */
package com.callevik.android.ui.login.emailPasswordLogin;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.android.R;

import butterknife.internal.Utils;

public class EmailPasswordLoginFragment_ViewBinding implements Unbinder {
  private EmailPasswordLoginFragment target;

  public EmailPasswordLoginFragment_ViewBinding(EmailPasswordLoginFragment target, View source) {
    this.target = target;

    // Each lookup is required: it throws if the ID is missing or the view has the wrong type, and
    // the quoted field name appears in that message.
    target.textViewforgottenPassword = Utils.findRequiredViewAsType(source, R.id.text_view_forgotten_password, "field 'textViewforgottenPassword'", TextView.class);
    target.enterEmailLayout = Utils.findRequiredViewAsType(source, R.id.enter_email_layout, "field 'enterEmailLayout'", RelativeLayout.class);
    target.editTextEmail = Utils.findRequiredViewAsType(source, R.id.edit_text_email, "field 'editTextEmail'", EditText.class);
    target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.edit_text_password, "field 'editTextPassword'", EditText.class);
    // The send_button_progress_bar ID is bound as a LinearLayout, so the view in the layout must
    // be a LinearLayout or a subclass of it.
    target.sendButtonLayout = Utils.findRequiredViewAsType(source, R.id.send_button_progress_bar, "field 'sendButtonLayout'", LinearLayout.class);
    target.buttonProceed = Utils.findRequiredViewAsType(source, R.id.button_proceed, "field 'buttonProceed'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.backButtonToolbar = Utils.findRequiredViewAsType(source, R.id.back_button_toolbar, "field 'backButtonToolbar'", ImageView.class);
    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    target.incorrectPasswordError = Utils.findRequiredViewAsType(source, R.id.incorrect_password, "field 'incorrectPasswordError'", TextView.class);
  }

  @Override
  public void unbind() {
    EmailPasswordLoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the later null check turns a repeated unbind() into an exception.
    this.target = null;

    target.textViewforgottenPassword = null;
    target.enterEmailLayout = null;
    target.editTextEmail = null;
    target.editTextPassword = null;
    target.sendButtonLayout = null;
    target.buttonProceed = null;
    target.progressBar = null;
    target.backButtonToolbar = null;
    target.toolbarText = null;
    target.incorrectPasswordError = null;
  }
}
