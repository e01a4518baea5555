package com.callevik.android.ui.login.forgetPassword.createPassword;

import createpassword.CreatePasswordMvpView;

/**
 * Assigns the presenter field directly. This must run before the fragment touches presenter.
 */
public final class CreatePasswordFragmentInjector {
  public static void injectPresenter(CreatePasswordFragment target,
      CreatePasswordPresenter<CreatePasswordMvpView> presenter) {
    target.presenter = presenter;
  }
}
