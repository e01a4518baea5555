package com.callevik.android.mediaDirectory;

import com.callevik.android.ui.base.ToastView;

import rx.schedulers.SchedulerProvider;

public final class AddDirectoryPresenterFactory<V extends AddDirectoryView> implements tn.a_2 {
    /**
     * Builds a new presenter on every call; nothing is cached, so sharing one is up to the caller.
     */
    public static <V extends AddDirectoryView> AddDirectoryPresenter<V> create(
            ToastView toastView, SchedulerProvider schedulerProvider,
            io.reactivex.disposables.a_2 compositeDisposable) {
        return new AddDirectoryPresenter<V>(
                toastView,
                schedulerProvider,
                compositeDisposable
        );
    }
}
