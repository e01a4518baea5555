package com.callevik.android.ui.profile;

import com.callevik.android.ui.base.ToastView;

import ui.contract.ProfileView;
import rx.schedulers.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

public final class ProfilePresenterFactory<V extends ProfileView>
        implements javax.inject.Provider {

  /**
   * Each call builds a new presenter; nothing is cached or shared between calls.
   */
  public static <V extends ProfileView> ProfilePresenter<V> newInstance(
          ToastView view, SchedulerProvider provider, CompositeDisposable compositeDisposable) {
    return new ProfilePresenter<>(view, provider, compositeDisposable);
  }
}
