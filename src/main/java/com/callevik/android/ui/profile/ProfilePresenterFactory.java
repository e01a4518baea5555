/*
 * Builds a ProfilePresenter by passing the view, scheduler provider and CompositeDisposable
 * straight to its constructor. The caller picks V, and V is not checked against the view passed
 * in.
 */
package com.callevik.android.ui.profile;

import com.callevik.android.ui.base.ToastView;

import ui.contract.FormView;
import rx.schedulers.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

public final class ProfilePresenterFactory<V extends FormView> {

  public static <V extends FormView> ProfilePresenter<V> newInstance(
          ToastView view, SchedulerProvider provider, CompositeDisposable compositeDisposable) {
    return new ProfilePresenter<>(view, provider, compositeDisposable);
  }
}
