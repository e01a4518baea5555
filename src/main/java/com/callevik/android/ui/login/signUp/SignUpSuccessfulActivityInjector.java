/*
 * Declares the injection method that the generated component must implement for the sign-up
 * success activity.
 */
package com.callevik.android.ui.login.signUp;

public interface SignUpSuccessfulActivityInjector {
  void injectSignUpSuccessful(SignUpSuccessfulActivity signUpSuccessfulActivity);
}
