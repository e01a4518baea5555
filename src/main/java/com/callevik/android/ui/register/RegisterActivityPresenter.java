/*
 * Presenter for the register screen that passes its toast view, scheduler provider and disposable
 * container to BasePresenter and adds no behaviour of its own.
 */
package com.callevik.android.ui.register;

import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastView;

import rx.schedulers.SchedulerProvider;

public class RegisterActivityPresenter<V> extends BasePresenter<V> {

    public RegisterActivityPresenter(final ToastView toastView,
                                         final SchedulerProvider schedulerProvider,
                                         final io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        super(toastView, schedulerProvider, compositeDisposable);
    }

}
