/*
 * Builds a new ChatFormPresenter on every call from the given view, scheduler provider and
 * disposable container; the presenter's view type comes from the type argument at the call site.
 */
package com.callevik.android.ui.chat.viewholders;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.ui.chat.ChatListView;

import rx.schedulers.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

public final class ChatFormPresenterFactory<V extends ChatListView> {
  public static <V extends ChatListView> ChatFormPresenter<V> newInstance(
          BaseView baseView, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
    return new ChatFormPresenter<V>(baseView, schedulerProvider, compositeDisposable);
  }
}
