/*
 * Assigns the given presenter to the fragment's presenter field, replacing any earlier value.
 */
package com.callevik.android.ui.login.signUp.signUpDetails;

import signup.SignUpView;

public final class SignUpDetailsPresenterInjector {
  public static void injectPresenter(SignUpDetailsFragment instance,
                             SignUpDetailsPresenter<SignUpView> presenter) {
    instance.presenter = presenter;
  }

}
