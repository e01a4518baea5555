/*
 * Creates a ChatListPresenter for any ChatListView subtype. It passes the toast view, the
 * scheduler provider and the composite disposable straight through to the presenter's constructor.
 */
package com.callevik.android.ui.chat;

import com.callevik.android.ui.base.ToastView;

import rx.schedulers.SchedulerProvider;

public final class ChatListPresenterFactory<V extends ChatListView> {
  public static <V extends ChatListView> ChatListPresenter<V> newInstance(ToastView toastView,
      SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable mCompositeDisposable) {
    return new ChatListPresenter<V>(toastView, schedulerProvider, mCompositeDisposable);
  }
}
