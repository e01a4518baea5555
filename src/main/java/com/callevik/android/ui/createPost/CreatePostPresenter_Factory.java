package com.callevik.android.ui.createPost;

import com.callevik.android.ui.base.ToastView;

import rx.schedulers.SchedulerProvider;

/**
 * Builds a new presenter on each call, with no caching.
 */
public final class CreatePostPresenter_Factory<V extends CreatePostView> implements tn.a_2 {

  public static <V extends CreatePostView> CreatePostPresenter<V> create(ToastView toastView, SchedulerProvider schedulerProvider, io.reactivex.disposables.a_2 compositeDisposable) {
    return new CreatePostPresenter<>(toastView, schedulerProvider, compositeDisposable);
  }
}
