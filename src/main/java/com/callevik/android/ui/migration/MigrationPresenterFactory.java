/*
 * Creates a MigrationPresenter for the given view, scheduler provider and disposable set. The
 * static method's own type parameter chooses the presenter's view type.
 */
package com.callevik.android.ui.migration;

import com.callevik.android.ui.base.BaseView;

import io.reactivex.disposables.CompositeDisposable;

import rx.schedulers.SchedulerProvider;

public final class MigrationPresenterFactory <V extends MigrationView> {

    public static <V extends MigrationView> MigrationPresenter<V> createPresenter(BaseView view, SchedulerProvider scheduler, CompositeDisposable disposables) {
        return new MigrationPresenter<>(view, scheduler, disposables);
    }
}
