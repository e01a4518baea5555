/*
 * Builds a registration details presenter from a toast view, a scheduler provider and a disposable
 * container. The static method's own type parameter, not the class's, fixes the presenter's view
 * type.
 */
package com.callevik.android.ui.login.signUp;

import rx.schedulers.SchedulerProvider;

import com.callevik.android.ui.base.ToastView;

public final class RegistrationDetailsPresenterFactory<V extends RegistrationDetailsView> {

  public static <V extends RegistrationDetailsView> RegistrationDetailsPresenter<V> createPresenter(
      ToastView view, SchedulerProvider schedulerProvider,
      io.reactivex.disposables.CompositeDisposable compositeDisposable) {
    return new RegistrationDetailsPresenter<>(view, schedulerProvider, compositeDisposable);
  }
}
