/*
 * Binds the create-password screen's views to CreatePasswordFragment fields with Butter Knife and
 * clears them again. The constructor finds each view by resource id inside the given root view and
 * casts it to the field's type. unbind nulls the same fields, so the fragment stops holding the
 * view tree. Each instance supports one bind followed by one unbind.
 */
package com.callevik.android.ui.login.forgetPassword.createPassword;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.android.R;

public class CreatePasswordFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only from construction until unbind. Null afterwards marks this binding as
   * already used.
   */
  private CreatePasswordFragment target;

  public CreatePasswordFragment_ViewBinding(CreatePasswordFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // and the message names the field. A layout change therefore fails here at bind time rather
    // than as a later NullPointerException.
    target.backButtonToolbar = Utils.findRequiredViewAsType(source, R.id.back_button_toolbar, "field 'backButtonToolbar'", ImageView.class);
    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.edit_text_password, "field 'editTextPassword'", EditText.class);
    // Bound as a LinearLayout, so the fragment must treat this control as a container view, not a
    // Button.
    target.buttonSuccessRegistration = Utils.findRequiredViewAsType(source, R.id.button_success_registration, "field 'buttonSuccessRegistration'", LinearLayout.class);
    target.editTextConfirmPassword = Utils.findRequiredViewAsType(source, R.id.edit_text_confirm_password, "field 'editTextConfirmPassword'", EditText.class);
    target.noMatchPasswordError = Utils.findRequiredViewAsType(source, R.id.no_match_password, "field 'noMatchPasswordError'", TextView.class);
    target.passwordDescriptionMessage = Utils.findRequiredViewAsType(source, R.id.password_description_message, "field 'passwordDescriptionMessage'", TextView.class);
    target.passwordValidationLayout = Utils.findRequiredViewAsType(source, R.id.password_validation_layout, "field 'passwordValidationLayout'", LinearLayout.class);
    // The five images from here, together with the five text views after them, come in pairs keyed
    // by the same rule in their ids: eight characters, special character, number, uppercase and
    // lowercase.
    target.eightCharactersImage = Utils.findRequiredViewAsType(source, R.id.eight_characters_image, "field 'eightCharactersImage'", ImageView.class);
    target.oneSpecialImage = Utils.findRequiredViewAsType(source, R.id.one_special_character_image, "field 'oneSpecialImage'", ImageView.class);
    target.oneNumberImage = Utils.findRequiredViewAsType(source, R.id.one_number_value_image, "field 'oneNumberImage'", ImageView.class);
    target.oneUppercaseImage = Utils.findRequiredViewAsType(source, R.id.one_uppercase_image, "field 'oneUppercaseImage'", ImageView.class);
    target.oneLowercaseImage = Utils.findRequiredViewAsType(source, R.id.one_lowercase_image, "field 'oneLowercaseImage'", ImageView.class);
    target.eightCharactersText = Utils.findRequiredViewAsType(source, R.id.eight_characters_text, "field 'eightCharactersText'", TextView.class);
    target.oneSpecialText = Utils.findRequiredViewAsType(source, R.id.one_special_character_text, "field 'oneSpecialText'", TextView.class);
    target.oneNumberText = Utils.findRequiredViewAsType(source, R.id.one_number_value_text, "field 'oneNumberText'", TextView.class);
    target.oneUppercaseText = Utils.findRequiredViewAsType(source, R.id.one_uppercase_text, "field 'oneUppercaseText'", TextView.class);
    target.oneLowercaseText = Utils.findRequiredViewAsType(source, R.id.one_lowercase_text, "field 'oneLowercaseText'", TextView.class);
    // buttonProceed is an ImageView bound separately from progressBar, so both exist in the layout
    // at once.
    target.buttonProceed = Utils.findRequiredViewAsType(source, R.id.button_proceed, "field 'buttonProceed'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // The checkbox, its label text and the surrounding layout are bound as three separate fields.
    target.termsAndConditionsCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox_terms_and_conditions, "field 'termsAndConditionsCheckbox'", CheckBox.class);
    target.iAgreeToTermsText = Utils.findRequiredViewAsType(source, R.id.i_agree_to_terms_text, "field 'iAgreeToTermsText'", TextView.class);
    target.checkboxLayout = Utils.findRequiredViewAsType(source, R.id.checkbox_layout, "field 'checkboxLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copies the field into a local before clearing it, so the nulling below still reaches the
    // fragment.
    CreatePasswordFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each field set in the constructor, in the same order. A field added there must also
    // be cleared here, or the fragment keeps a reference to a detached view.
    target.backButtonToolbar = null;
    target.toolbarText = null;
    target.editTextPassword = null;
    target.buttonSuccessRegistration = null;
    target.editTextConfirmPassword = null;
    target.noMatchPasswordError = null;
    target.passwordDescriptionMessage = null;
    target.passwordValidationLayout = null;
    target.eightCharactersImage = null;
    target.oneSpecialImage = null;
    target.oneNumberImage = null;
    target.oneUppercaseImage = null;
    target.oneLowercaseImage = null;
    target.eightCharactersText = null;
    target.oneSpecialText = null;
    target.oneNumberText = null;
    target.oneUppercaseText = null;
    target.oneLowercaseText = null;
    target.buttonProceed = null;
    target.progressBar = null;
    target.termsAndConditionsCheckbox = null;
    target.iAgreeToTermsText = null;
    target.checkboxLayout = null;
  }
}
