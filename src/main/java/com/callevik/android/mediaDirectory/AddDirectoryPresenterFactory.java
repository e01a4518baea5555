/*
 * Builds an AddDirectoryPresenter from its three collaborators, and lets the caller choose the
 * view type V.
 */
package com.callevik.android.mediaDirectory;

import com.callevik.android.ui.base.ToastView;

import rx.schedulers.SchedulerProvider;

public final class AddDirectoryPresenterFactory<V extends AddDirectoryView> {
    /**
     * Each call returns a new presenter; nothing is cached or shared between calls.
     */
    public static <V extends AddDirectoryView> AddDirectoryPresenter<V> create(
            ToastView toastView, SchedulerProvider schedulerProvider,
            io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        return new AddDirectoryPresenter<V>(
                toastView,
                schedulerProvider,
                compositeDisposable
        );
    }
}
