/*
 * Adds nothing to BasePresenter. Its constructor hands the view, scheduler provider and disposable
 * container straight to the superclass.
 */
package com.callevik.android.ui.login;

import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.BaseView;

import io.reactivex.disposables.CompositeDisposable;

import rx.schedulers.SchedulerProvider;

public class LoginPresenter<V> extends BasePresenter<V> {
    public LoginPresenter(BaseView view, SchedulerProvider schedulerProvider, CompositeDisposable disposables) {
        super(view, schedulerProvider, disposables);
    }
}
