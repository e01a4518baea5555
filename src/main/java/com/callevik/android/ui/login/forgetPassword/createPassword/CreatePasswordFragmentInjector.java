/*
 * Assigns the given presenter to the fragment's package-visible presenter field, replacing any
 * earlier value, with no check on either argument.
 */
package com.callevik.android.ui.login.forgetPassword.createPassword;


public final class CreatePasswordFragmentInjector {
  public static void injectPresenter(CreatePasswordFragment target,
      CreatePasswordPresenter<CreatePasswordView> presenter) {
    target.presenter = presenter;
  }
}
