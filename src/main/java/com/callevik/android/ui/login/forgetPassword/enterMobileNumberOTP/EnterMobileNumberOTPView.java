package com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP;

import login.LoginView;

/**
 * View of the phone one-time-code screen; EnterMobileNumberOTPPresenter reports through the
 * LoginView callbacks.
 */
public interface EnterMobileNumberOTPView extends LoginView {
}
