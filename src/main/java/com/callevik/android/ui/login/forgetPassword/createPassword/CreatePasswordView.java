package com.callevik.android.ui.login.forgetPassword.createPassword;

import login.LoginView;

/**
 * View of the create-password screen; CreatePasswordPresenter reports through the LoginView
 * callbacks.
 */
public interface CreatePasswordView extends LoginView {
}
