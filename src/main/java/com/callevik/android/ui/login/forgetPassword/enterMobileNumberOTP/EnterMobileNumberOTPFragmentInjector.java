/*
 * Member-injection helper that writes the given presenter directly into the fragment's
 * package-visible presenter field.
 */
package com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP;


public final class EnterMobileNumberOTPFragmentInjector {
  public static void injectPresenter(EnterMobileNumberOTPFragment instance,
      EnterMobileNumberOTPPresenter<EnterMobileNumberOTPView> presenter) {
    instance.presenter = presenter;
  }
}
