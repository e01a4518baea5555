/*
 * Assigns the given presenter to the login fragment's presenter field. The fragment must not use
 * the presenter before this runs.
 */
package com.callevik.android.ui.login.phonePasswordLogin;

import login.mvp.PhonePasswordLoginView;

public final class PhonePasswordLoginInjector {

  public static void injectPresenter(
      PhonePasswordLoginFragment target,
      PhonePasswordLoginPresenter<PhonePasswordLoginView> presenter) {
    target.presenter = presenter;
  }
}
