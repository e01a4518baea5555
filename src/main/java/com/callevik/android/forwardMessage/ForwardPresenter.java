/*
 * Generic presenter that adds nothing to BasePresenter; its constructor passes the toast view,
 * scheduler provider and disposables straight up.
 */
package com.callevik.android.forwardMessage;

import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastView;

import rx.schedulers.SchedulerProvider;

public class ForwardPresenter<V> extends BasePresenter<V> {


    public ForwardPresenter(ToastView toastView, SchedulerProvider scheduler, io.reactivex.disposables.CompositeDisposable disposables) {
        super(toastView, scheduler, disposables);
    }
}
