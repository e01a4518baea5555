/*
 * Builds a ForwardFragmentPresenter from a toast view, a scheduler provider and a disposable
 * container. The presenter is typed to the caller's SelectedForwardView subtype.
 */
package com.callevik.android.forwardMessage;

import com.callevik.android.ui.base.ToastView;

import io.reactivex.disposables.CompositeDisposable;
import rx.schedulers.SchedulerProvider;

public final class ForwardFragmentPresenterFactory<V extends SelectedForwardView> {
  /**
   * Each call returns a new presenter; the three arguments are passed to its constructor in the
   * same order.
   */
  public static <V extends  SelectedForwardView> ForwardFragmentPresenter<V> newInstance(
      ToastView toastView, SchedulerProvider schedulers, CompositeDisposable compositeDisposable) {
    return new ForwardFragmentPresenter<V>(toastView, schedulers, compositeDisposable);
  }
}
