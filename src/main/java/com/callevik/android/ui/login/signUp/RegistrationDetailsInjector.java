/*
 * Stores the given presenter in the activity's registerDetailsPresenter field and sets nothing
 * else.
 */
package com.callevik.android.ui.login.signUp;

public final class RegistrationDetailsInjector {

  public static void injectPresenter(
      RegistrationDetailsActivity target,
      RegistrationDetailsPresenter<RegistrationDetailsView> presenter) {
    target.registerDetailsPresenter = presenter;
  }
}
