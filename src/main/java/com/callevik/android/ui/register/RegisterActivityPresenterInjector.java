/*
 * Sets RegisterActivity's package-private presenter field directly to the given presenter.
 */
package com.callevik.android.ui.register;

public final class RegisterActivityPresenterInjector {

  public static void injectPresenter(RegisterActivity instance,
      RegisterActivityPresenter<Object> presenter) {
    instance.presenter = presenter;
  }
}
