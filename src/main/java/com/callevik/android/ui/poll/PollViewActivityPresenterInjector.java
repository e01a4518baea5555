/*
 * Sets the activity's presenter field directly to the supplied presenter instance.
 */
package com.callevik.android.ui.poll;

public final class PollViewActivityPresenterInjector {
  public static void injectPresenter(PollViewActivity instance,
      PollPresenter<Object> presenter) {
    instance.presenter = presenter;
  }
}
