/*
 * Creates a CreatedTaskInstancesPresenter, passing the toast view, the scheduler provider and the
 * composite disposable straight to its constructor.
 */
package com.callevik.android.ui.chat;

import com.callevik.android.ui.base.ToastView;

import rx.schedulers.SchedulerProvider;

public final class CreatedTaskInstancesPresenterFactory {
  public static CreatedTaskInstancesPresenter newInstance(ToastView toastView,
      SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable mCompositeDisposable) {
    return new CreatedTaskInstancesPresenter(toastView, schedulerProvider, mCompositeDisposable);
  }
}
