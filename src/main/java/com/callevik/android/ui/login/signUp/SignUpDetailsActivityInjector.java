/*
 * Declares the injection method that the generated component must implement for the sign-up
 * details activity.
 */
package com.callevik.android.ui.login.signUp;

public interface SignUpDetailsActivityInjector {
  void injectSignUpDetails(SignUpDetailsActivity signUpDetailsActivity);
}
