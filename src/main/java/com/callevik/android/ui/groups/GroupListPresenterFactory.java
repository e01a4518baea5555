package com.callevik.android.ui.groups;

import com.callevik.android.ui.base.ToastView;

import rx.schedulers.SchedulerProvider;

public final class GroupListPresenterFactory<V> implements tn.a_2 {
  /**
   * Builds a new GroupListPresenter per call; nothing is cached.
   */
  public static <V> GroupListPresenter<V> newInstance(
      ToastView toaster, SchedulerProvider schedulerProvider, io.reactivex.disposables.a_2 disposable) {
    return new GroupListPresenter<>(toaster, schedulerProvider, disposable);
  }
}
