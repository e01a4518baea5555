/*
 * Static factory that returns a new FormsFilterPresenter from the given toast view, scheduler
 * provider and disposables on every call.
 */
package com.callevik.android.ui.filter;

import com.callevik.android.ui.base.ToastView;

import rx.schedulers.SchedulerProvider;

import inject.PresenterFactory;

import io.reactivex.disposables.CompositeDisposable;

public final class FormsFilterPresenterFactory<V extends RunnableDispatchView> {
  public static <V extends RunnableDispatchView> FormsFilterPresenter<V> create(ToastView toastView,
      SchedulerProvider schedulerProvider, CompositeDisposable disposables) {
    return new FormsFilterPresenter<>(toastView, schedulerProvider, disposables);
  }
}
