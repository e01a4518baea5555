/*
 * Static factory that builds a FilterPresenter from a toast view, scheduler provider and
 * disposable container, passed in that order.
 */
package com.callevik.android.ui.filter;

import com.callevik.android.ui.base.ToastView;

import inject.PresenterFactory;

import rx.schedulers.SchedulerProvider;

@SuppressWarnings("unused")
public final class FilterPresenterFactory<V> {

  public static <V> FilterPresenter<V> newInstance(ToastView arg0, SchedulerProvider arg1,
      io.reactivex.disposables.CompositeDisposable arg2) {
    return new FilterPresenter<>(arg0, arg1, arg2);
  }
}
