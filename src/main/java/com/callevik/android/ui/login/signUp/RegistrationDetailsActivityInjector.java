/*
 * Declares the injection method that the object returned by generatedComponent() must implement
 * for this activity.
 */
package com.callevik.android.ui.login.signUp;

public interface RegistrationDetailsActivityInjector {
  void injectRegistrationDetails(RegistrationDetailsActivity registrationDetailsActivity);
}
