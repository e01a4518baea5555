/*
 * Static helper that builds a GroupListPresenter for any view type. It uses a toast view, a
 * scheduler provider and a disposable container.
 */
package com.callevik.android.ui.groups;

import com.callevik.android.ui.base.ToastView;

import rx.schedulers.SchedulerProvider;

public final class GroupListPresenterFactory<V> {
  public static <V> GroupListPresenter<V> newInstance(
      ToastView toaster, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable disposable) {
    return new GroupListPresenter<>(toaster, schedulerProvider, disposable);
  }
}
