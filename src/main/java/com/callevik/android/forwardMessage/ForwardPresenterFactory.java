/*
 * Creates a new ForwardPresenter for any view type, passing the toast view, scheduler provider and
 * disposable container straight to its constructor.
 */
package com.callevik.android.forwardMessage;

import com.callevik.android.ui.base.ToastView;

import io.reactivex.disposables.CompositeDisposable;
import rx.schedulers.SchedulerProvider;

public final class ForwardPresenterFactory<V> {
  public static <V> ForwardPresenter<V> newInstance(ToastView toastView,
      SchedulerProvider schedulers, CompositeDisposable compositeDisposable) {
    return new ForwardPresenter<V>(toastView, schedulers, compositeDisposable);
  }
}
