/*
 * Builds a new presenter on every call with the given toast view, schedulers and disposables. The
 * caller chooses the view type.
 */
package com.callevik.android.ui.createPost;

import com.callevik.android.ui.base.ToastView;

import rx.schedulers.SchedulerProvider;

public final class CreatePostPresenter_Factory<V extends CreatePostView> {

  public static <V extends CreatePostView> CreatePostPresenter<V> create(ToastView toastView, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
    return new CreatePostPresenter<>(toastView, schedulerProvider, compositeDisposable);
  }
}
