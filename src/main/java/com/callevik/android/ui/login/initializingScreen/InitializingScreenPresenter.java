/*
 * Runs the post-login session setup for the initializing screen and reports the outcome to its
 * view. fetchContacts builds a LoginSession from the view's context, the login result and
 * preferences, subscribes to its login stream, and adds the subscription to the presenter's
 * disposables. A true result leads to navigateAfterInit; false, null or an error leads to
 * onServerError.
 */
package com.callevik.android.ui.login.initializingScreen;

import com.callevik.android.Jackson.AddPasswordResult;
import com.callevik.android.ui.base.ToastView;
import com.callevik.android.ui.login.base.LoginBasePresenter;


import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import logging.Logger;

import rx.schedulers.SchedulerProvider;

import session.LoginSession;

public class InitializingScreenPresenter<V extends InitializingScreenView> extends LoginBasePresenter<V> {
    public InitializingScreenPresenter(ToastView view, SchedulerProvider scheduler, CompositeDisposable disposables) {
        super(view, scheduler, disposables);

    }

    public void fetchContacts(AddPasswordResult loginProcessData)

    {
        // getView() is used here without an attachment check, so this must be called while the
        // view is attached.
        LoginSession session = new LoginSession(getView().getContext(), loginProcessData, preferences);

        getDisposables().add(
                session.login().subscribe(new Consumer<Boolean>()
                {
                    @Override
                    public void accept(Boolean success)
                    {
                        // The view may have gone away while the session loaded; the result is then
                        // ignored.
                        if(isViewAttached()) {
                            // A null or false result counts as failure, like an error.
                            if (success != null && success) {

                                getView().navigateAfterInit();


                            } else {
                                getView().onServerError();
                            }
                        }
                        // Logged for every emitted value, whatever the result or view state.
                        Logger.log("CONTACT FETCH", "SUCCESS");
                    }
                }, new Consumer<Throwable>()
                {
                    // Errors are logged, and an attached view shows a server error.
                    @Override
                    public void accept(Throwable throwable)
                    {
                        // The error is printed and logged even when no view is attached to show
                        // it.
                        throwable.printStackTrace();
                        Logger.log("CONTACT FETCH", "ERROR");
                        if(isViewAttached()) {
                            getView().onServerError();
                        }

                    }
                })
        );
    }

}
