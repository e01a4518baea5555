/*
 * Builds LoginPresenter instances. createPresenter passes the view, scheduler provider and
 * disposable container straight to the constructor and returns a new presenter on every call.
 */
package com.callevik.android.ui.login;

import com.callevik.android.ui.base.BaseView;

import inject.PresenterFactory;

import io.reactivex.disposables.CompositeDisposable;

import rx.schedulers.SchedulerProvider;

public final class LoginPresenterFactory<V> {

    public static <V> LoginPresenter<V> createPresenter(BaseView baseView, SchedulerProvider schedulerProvider,
                                                        CompositeDisposable compositeDisposable) {
        return new LoginPresenter<>(baseView, schedulerProvider, compositeDisposable);
    }
}
