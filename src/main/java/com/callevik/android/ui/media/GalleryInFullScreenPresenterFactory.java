/*
 * Static helper that builds a GalleryInFullScreenPresenter from the view, scheduler provider and
 * CompositeDisposable it is given, with the caller choosing V.
 */
package com.callevik.android.ui.media;

import com.callevik.android.ui.base.BaseView;

import rx.schedulers.SchedulerProvider;

public final class GalleryInFullScreenPresenterFactory<V> {

    public static <V> GalleryInFullScreenPresenter<V> create(
            BaseView mvpView,
            SchedulerProvider schedulerProvider,
            io.reactivex.disposables.CompositeDisposable disposable) {
        return new GalleryInFullScreenPresenter<>(mvpView, schedulerProvider, disposable);
    }
}
