package com.callevik.android.ui.filter;

import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastView;

import rx.schedulers.SchedulerProvider;

import io.reactivex.disposables.a_2;

/**
 * Adds nothing to BasePresenter. The base is bound to Object, so V never reaches it.
 */
public class FilterPresenter<V> extends BasePresenter<Object> {

    public FilterPresenter(ToastView toastView, SchedulerProvider schedulerProvider, a_2 disposables) {
        super(toastView, schedulerProvider, disposables);
    }
}
