/*
 * Builds form-card selection presenters from a toast view, a scheduler provider and a disposable
 * container, passing all three unchanged to the presenter's constructor.
 */
package com.callevik.android.ui.chat.bulkaction;

import com.callevik.android.ui.base.ToastView;

import rx.schedulers.SchedulerProvider;

import inject.PresenterFactory;

public final class BulkActionPresenterFactory<V extends BulkActionView> {

    public static <V extends BulkActionView> FormCardSelectionPresenter<V> createPresenter(ToastView toastView,
                                                                                           SchedulerProvider schedulerProvider,
                                                                                           io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        // Each call returns a new presenter and nothing is cached, so the caller owns its
        // lifecycle.
        return new FormCardSelectionPresenter<>(toastView, schedulerProvider, compositeDisposable);
    }
}
