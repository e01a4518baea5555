/*
 * Builds a ReportDataDialogPresenter from a toast view, a scheduler provider and a disposable
 * container, creating a new presenter on each call.
 */
package com.callevik.android.ui.reports;

import com.callevik.android.ui.base.ToastView;
import rx.schedulers.SchedulerProvider;
import inject.PresenterFactory;

public final class ReportDataDialogPresenterFactory<V extends ReportView> {
    public static <V extends ReportView> ReportDataDialogPresenter<V> createDialogPresenter(ToastView toastView, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        return new ReportDataDialogPresenter<>(toastView, schedulerProvider, compositeDisposable);
    }
}
