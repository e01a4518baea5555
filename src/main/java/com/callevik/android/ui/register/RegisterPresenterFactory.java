/*
 * Builds RegisterActivityPresenter instances from a toast view, a scheduler provider and a
 * disposable container, passing the view type V through.
 */
package com.callevik.android.ui.register;

import com.callevik.android.ui.base.ToastView;

import rx.schedulers.SchedulerProvider;

public final class RegisterPresenterFactory<V> {

  public RegisterPresenterFactory() {
  }

  public static <V> RegisterActivityPresenter<V> create(ToastView toastView,
      SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
    return new RegisterActivityPresenter<>(toastView, schedulerProvider, compositeDisposable);
  }
}
