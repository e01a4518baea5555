package com.callevik.android.ui.migration;

import com.callevik.android.ui.base.BaseView;

import io.reactivex.disposables.a_2;

import rx.schedulers.SchedulerProvider;

public final class MigrationPresenterFactory <V extends MigrationView> implements tn.a_2 {

    public static <V extends MigrationView> MigrationPresenter<V> createPresenter(BaseView view, SchedulerProvider scheduler, a_2 disposables) {
        return new MigrationPresenter<>(view, scheduler, disposables);
    }
}
