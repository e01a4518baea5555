/*
 * Builds a ReportPresenter from a toast view, a scheduler provider and a disposable container,
 * creating a new presenter on each call.
 */
package com.callevik.android.ui.reports;

import com.callevik.android.ui.base.ToastView;
import rx.schedulers.SchedulerProvider;
import inject.PresenterFactory;

public final class ReportPresenterFactory<V extends ReportView> {
    public static <V extends ReportView> ReportPresenter<V> createReportPresenter(ToastView toastView, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        return new ReportPresenter<>(toastView, schedulerProvider, compositeDisposable);
    }
}
