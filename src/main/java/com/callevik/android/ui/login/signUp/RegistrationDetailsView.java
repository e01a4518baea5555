/*
 * Extends the login view contract with progress, error and validation-error display callbacks for
 * the registration details screen.
 */
package com.callevik.android.ui.login.signUp;

import com.callevik.android.validators.form.ValidationObject;

import login.LoginView;

public interface RegistrationDetailsView extends LoginView {

  void showProgress();

  void showError2(final Throwable throwable);

  void hideProgress();

  void showValidationErrors(ValidationObject validationObject);
}
