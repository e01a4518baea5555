/*
 * Static helper that builds an ActivityGroupMemberPresenter for any ActivityGroupMemberView type.
 * It passes the toast view, scheduler provider and disposable container to the presenter's
 * constructor unchanged.
 */
package com.callevik.android.ui.groups;

import com.callevik.android.ui.base.ToastView;

import rx.schedulers.SchedulerProvider;

public final class ActivityGroupMemberPresenterFactory<V extends ActivityGroupMemberView> {
  public static <V extends ActivityGroupMemberView> ActivityGroupMemberPresenter<V> newInstance(
      ToastView toaster, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable disposable) {
    return new ActivityGroupMemberPresenter<V>(toaster, schedulerProvider, disposable);
  }
}
