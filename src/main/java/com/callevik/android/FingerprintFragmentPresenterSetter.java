/*
 * Assigns presenters straight into a FingerprintFragment's fields from a static helper.
 */
package com.callevik.android;

import login.LoginView;
import login.mvp.PhonePasswordLoginView;

import com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginPresenter;
import com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginPresenter;

public final class FingerprintFragmentPresenterSetter {
  /**
   * Both setters store whatever is passed, including null, with no checks. They depend on the
   * target fields being reachable from this package.
   */
  public static void setEmailPasswordLoginPresenter(FingerprintFragment fingerprintFragment,
      EmailPasswordLoginPresenter<LoginView> presenter) {
    fingerprintFragment.emailPasswordLoginPresenter = presenter;
  }

  public static void setPhonePasswordLoginPresenter(FingerprintFragment fingerprintFragment,
      PhonePasswordLoginPresenter<PhonePasswordLoginView> presenter) {
    fingerprintFragment.phonePasswordLoginPresenter = presenter;
  }
}
