/*
 * Presenter for the phone number screen that adds nothing to LoginBasePresenter. The constructor
 * passes the toast helper, scheduler provider and disposable container straight to it, so calls
 * such as sendOtp are inherited from a superclass.
 */
package com.callevik.android.ui.login.forgetPassword.enterMobileNumber;

import com.callevik.android.ui.base.ToastView;
import com.callevik.android.ui.login.base.LoginBasePresenter;

import rx.schedulers.SchedulerProvider;

/***************************************************************************
 * Presenter of enter phone number View
 ***************************************************************************/
public class EnterMobileNumberPresenter<V> extends LoginBasePresenter<V> {

    public EnterMobileNumberPresenter(ToastView toastMessageHelper, SchedulerProvider schedulerProvider,
                                      io.reactivex.disposables.CompositeDisposable schedulerList) {
        super(toastMessageHelper, schedulerProvider, schedulerList);
    }
}
