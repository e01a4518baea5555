/*
 * Builds an ActivityChatScreenPresenter for any view type V. It passes the toast view, the
 * scheduler provider and the composite disposable unchanged to the presenter's constructor.
 */
package com.callevik.android.ui.chat;

import com.callevik.android.ui.base.ToastView;

import rx.schedulers.SchedulerProvider;

public final class ActivityChatScreenPresenterFactory<V> {
  public static <V> ActivityChatScreenPresenter<V> newInstance(ToastView toastView,
      SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable mCompositeDisposable) {
    return new ActivityChatScreenPresenter<V>(toastView, schedulerProvider, mCompositeDisposable);
  }
}
