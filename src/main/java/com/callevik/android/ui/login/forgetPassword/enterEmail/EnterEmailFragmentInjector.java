/*
 * Assigns the given presenter straight to the fragment's presenter field. There is no null check,
 * and any earlier value is replaced.
 */
package com.callevik.android.ui.login.forgetPassword.enterEmail;

import ui.login.forgetpassword.EnterEmailMvpView;

public final class EnterEmailFragmentInjector {
  public static void injectPresenter(EnterEmailFragment target,
      EnterEmailPresenter<EnterEmailMvpView> presenter) {
    target.presenter = presenter;
  }
}
