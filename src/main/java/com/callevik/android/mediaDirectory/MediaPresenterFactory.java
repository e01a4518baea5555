/*
 * Builds a MediaPresenter from a toast view, a scheduler provider and a composite disposable, with
 * the view type inferred by the caller.
 */
package com.callevik.android.mediaDirectory;

import com.callevik.android.ui.base.ToastView;

import rx.schedulers.SchedulerProvider;

public final class MediaPresenterFactory<V extends MediaView> {

    public static <V extends MediaView> MediaPresenter<V> createPresenter(ToastView toastView, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        return new MediaPresenter<>(toastView, schedulerProvider, compositeDisposable);
    }
}
