/*
 * Static factory that builds a new CreateQuickFilterPresenter from a toast view, a scheduler
 * provider and a disposable container, with the view type chosen at the call site.
 */
package com.callevik.android.ui.filter;

import com.callevik.android.ui.base.ToastView;

import io.reactivex.disposables.CompositeDisposable;

import rx.schedulers.SchedulerProvider;

import javax.inject.Provider;

public final class CreateQuickFilterPresenterFactory<V extends CreateQuickFilterView> {

    public static <V extends CreateQuickFilterView> CreateQuickFilterPresenter<V> createPresenter(ToastView toastView, SchedulerProvider schedulerProvider, CompositeDisposable disposable) {
        return new CreateQuickFilterPresenter<V>(toastView, schedulerProvider, disposable);

    }

}
