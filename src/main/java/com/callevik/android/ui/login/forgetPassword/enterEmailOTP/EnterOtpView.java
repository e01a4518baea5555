package com.callevik.android.ui.login.forgetPassword.enterEmailOTP;

import login.LoginView;

/**
 * View of the email one-time-code screen; EnterEmailOTPPresenter reports through the LoginView
 * callbacks.
 */
public interface EnterOtpView extends LoginView {
}
