/*
 * Creates a CaseManagementPresenter for any CaseManagementView type, passing the view, scheduler
 * provider and disposables straight to its constructor.
 */
package com.callevik.android.ui.caseManagement;

import com.callevik.android.ui.base.BaseView;

import rx.schedulers.SchedulerProvider;

public final class CaseManagementPresenterFactory<V extends CaseManagementView> {
    public static <V extends CaseManagementView> CaseManagementPresenter<V> create(BaseView view, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        return new CaseManagementPresenter<V>(view, schedulerProvider, compositeDisposable);
    }
}
