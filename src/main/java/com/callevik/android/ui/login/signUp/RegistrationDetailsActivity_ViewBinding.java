/*
 * Finds five required views in the source view and stores them in the registration activity's
 * fields, then nulls those fields on unbind. Each lookup throws if the id is missing or the view
 * has the wrong type, and the error names the field. After unbind the activity must not touch
 * these views until it is bound again.
 */
package com.callevik.android.ui.login.signUp;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.android.R;

public final class RegistrationDetailsActivity_ViewBinding implements Unbinder {
  private RegistrationDetailsActivity target;

  public RegistrationDetailsActivity_ViewBinding(RegistrationDetailsActivity target, View source) {
    this.target = target;

    // The string argument is used only in the error message when the lookup fails.
    target.backButtonToolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.back_button_toolbar, "field 'backButtonToolbar'", ImageView.class);
    target.toolbarText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    target.termsAndConditionsCheckbox = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.checkbox_terms_and_conditions, "field 'termsAndConditionsCheckbox'", CheckBox.class);
    target.iAgreeToTermsText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.i_agree_to_terms_text, "field 'iAgreeToTermsText'", TextView.class);
    target.buttonCreateAccount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.button_create_account, "field 'buttonCreateAccount'", Button.class);
  }

  @Override
  public void unbind() {
    RegistrationDetailsActivity target = this.target;
    // A second unbind call fails here, because the first call cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButtonToolbar = null;
    target.toolbarText = null;
    target.termsAndConditionsCheckbox = null;
    target.iAgreeToTermsText = null;
    target.buttonCreateAccount = null;
  }
}
