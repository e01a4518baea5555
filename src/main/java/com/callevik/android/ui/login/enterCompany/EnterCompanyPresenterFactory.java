/*
 * Static factory that builds an EnterCompanyPresenter and passes the view, scheduler provider and
 * disposable set straight to its constructor.
 */
package com.callevik.android.ui.login.enterCompany;

import com.callevik.android.ui.base.BaseView;

import rx.schedulers.SchedulerProvider;

public final class EnterCompanyPresenterFactory<V extends EnterCompanyView> {

    public static <V extends EnterCompanyView> EnterCompanyPresenter<V> newInstance(BaseView view,
                                                                                    SchedulerProvider scheduler,
                                                                                    io.reactivex.disposables.CompositeDisposable disposables) {
        return new EnterCompanyPresenter<V>(view, scheduler, disposables);
    }
}
