/*
 * Static helper that builds an AllGroupMembersFragmentPresenter for any AllGroupMembersView type.
 * It passes the toast view, scheduler provider and disposable container to the constructor
 * unchanged.
 */
package com.callevik.android.ui.groups;

import com.callevik.android.ui.base.ToastView;

import rx.schedulers.SchedulerProvider;

public final class AllGroupMembersPresenterFactory<V extends AllGroupMembersView> {
  public static <V extends AllGroupMembersView> AllGroupMembersFragmentPresenter<V> newInstance(
          ToastView toaster, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable disposable) {
    return new AllGroupMembersFragmentPresenter<V>(toaster, schedulerProvider, disposable);
  }
}
