/*
 * Static factory that builds a PollPresenter from a toast view, a scheduler provider and a
 * composite disposable, passing them unchanged to its constructor.
 */
package com.callevik.android.ui.poll;

import com.callevik.android.ui.base.ToastView;

import rx.schedulers.SchedulerProvider;
import navigation.GeneratedFactory;

public final class PollPresenterFactory<V> implements GeneratedFactory {
  public static <V> PollPresenter<V> newPollPresenter(ToastView toastView, SchedulerProvider dataManager,
      io.reactivex.disposables.CompositeDisposable disposables) {
    return new PollPresenter<>(toastView, dataManager, disposables);
  }
}
