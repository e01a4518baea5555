/*
 * Builds a new NotificationPresenter from the toast view, scheduler provider and disposable
 * container on every call, with nothing cached; the caller must still run initService before any
 * server call.
 */
package com.callevik.android.ui.alerts;

import com.callevik.android.ui.base.ToastView;

import io.reactivex.disposables.CompositeDisposable;

import rx.schedulers.SchedulerProvider;

import inject.PresenterFactory;

public final class NotificationPresenterFactory<V extends NotificationView> {

    public static <V extends NotificationView> NotificationPresenter<V> create(ToastView toastView,
                                                                                SchedulerProvider schedulerProvider,
                                                                                CompositeDisposable disposables) {
        return new NotificationPresenter<>(toastView, schedulerProvider, disposables);
    }
}
