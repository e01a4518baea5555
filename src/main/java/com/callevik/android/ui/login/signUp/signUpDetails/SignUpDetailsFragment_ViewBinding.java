/*
 * Binds the views of SignUpDetailsFragment's layout to its fields by resource id, and clears them
 * again. The constructor fills each field from the given root view. unbind nulls the same fields
 * so the fragment keeps no views once its layout is gone, and it may be called only once after
 * construction.
 */
package com.callevik.android.ui.login.signUp.signUpDetails;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lamudi.phonefield.PhoneInputLayout;
import com.callevik.android.R;

import butterknife.internal.Utils;

public class SignUpDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind and then marks the bindings as cleared.
   */
  private SignUpDetailsFragment target;

  public SignUpDetailsFragment_ViewBinding(SignUpDetailsFragment target, View source) {
    this.target = target;

    // A required lookup throws, naming the field, when the id is missing or the view has another
    // type, so a layout mismatch fails at bind time rather than later.
    target.editTextName = Utils.findRequiredViewAsType(source, R.id.edit_text_name, "field 'editTextName'", EditText.class);
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.name_layout, "field 'nameLayout'", RelativeLayout.class);
    target.emailLayout = Utils.findRequiredViewAsType(source, R.id.email_layout, "field 'emailLayout'", RelativeLayout.class);
    target.editTextEmail = Utils.findRequiredViewAsType(source, R.id.edit_text_email, "field 'editTextEmail'", EditText.class);
    // This is the one optional lookup: a layout without this view leaves phoneInputLayout null
    // instead of failing, so users of the field must check for null.
    target.phoneInputLayout = Utils.findOptionalViewAsType(source, R.id.view_phone_input_layout, "field 'phoneInputLayout'", PhoneInputLayout.class);
    target.termsAndConditionsCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox_terms_and_conditions, "field 'termsAndConditionsCheckbox'", CheckBox.class);
    target.iAgreeToTermsText = Utils.findRequiredViewAsType(source, R.id.i_agree_to_terms_text, "field 'iAgreeToTermsText'", TextView.class);
    target.continueRegistration = Utils.findRequiredViewAsType(source, R.id.continue_registration, "field 'continueRegistration'", LinearLayout.class);
    target.buttonProceed = Utils.findRequiredViewAsType(source, R.id.button_proceed, "field 'buttonProceed'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.incorrectName = Utils.findRequiredViewAsType(source, R.id.incorrect_name, "field 'incorrectName'", TextView.class);
    target.incorrectEmailAddress = Utils.findRequiredViewAsType(source, R.id.incorrect_email_address, "field 'incorrectEmailAddress'", TextView.class);
    target.incorrectPhoneNumber = Utils.findRequiredViewAsType(source, R.id.incorrect_phone_number, "field 'incorrectPhoneNumber'", TextView.class);
    target.incorrectTermsandConditions = Utils.findRequiredViewAsType(source, R.id.incorrect_terms_and_conditions, "field 'incorrectTermsandConditions'", TextView.class);
    target.backButtonToolbar = Utils.findRequiredViewAsType(source, R.id.back_button_toolbar, "field 'backButtonToolbar'", ImageView.class);
    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
  }

  @Override
  public void unbind() {
    SignUpDetailsFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call trips the check above.
    this.target = null;

    // This clears every field the constructor set; a newly bound field needs a line in both
    // places.
    target.editTextName = null;
    target.nameLayout = null;
    target.emailLayout = null;
    target.editTextEmail = null;
    target.phoneInputLayout = null;
    target.termsAndConditionsCheckbox = null;
    target.iAgreeToTermsText = null;
    target.continueRegistration = null;
    target.buttonProceed = null;
    target.progressBar = null;
    target.incorrectName = null;
    target.incorrectEmailAddress = null;
    target.incorrectPhoneNumber = null;
    target.incorrectTermsandConditions = null;
    target.backButtonToolbar = null;
    target.toolbarText = null;
  }
}
