/*
 * Member-injection helper that writes the given presenter directly into the fragment's
 * package-visible presenter field.
 */
package com.callevik.android.ui.login.initializingScreen;


public final class InitializingScreenFragmentInjector {
  public static void injectPresenter(InitializingScreenFragment instance,
      InitializingScreenPresenter<InitializingScreenView> presenter) {
    instance.presenter = presenter;
  }
}
