/*
 * Creates group grid view presenters, passing the toast view, scheduler provider and disposable
 * container to the presenter's constructor unchanged.
 */
package com.callevik.android.ui.chat.gridview;

import com.callevik.android.ui.base.ToastView;

import rx.schedulers.SchedulerProvider;

import inject.PresenterFactory;

public final class GroupGridViewPresenterFactory<V> {

    public static <V> GroupGridViewActivityPresenter<V> createPresenter(ToastView toastView,
                                                                        SchedulerProvider schedulerProvider,
                                                                        io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        // Each call makes a fresh presenter, and the type argument is inferred from the caller.
        return new GroupGridViewActivityPresenter<>(toastView, schedulerProvider, compositeDisposable);
    }
}
