/*
 * Thin presenter that passes the toast view, scheduler provider and disposables straight to
 * BasePresenter, with the base view type fixed to Object.
 */
package com.callevik.android.ui.filter;

import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastView;

import rx.schedulers.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

public class FilterPresenter<V> extends BasePresenter<Object> {

    public FilterPresenter(ToastView toastView, SchedulerProvider schedulerProvider, CompositeDisposable disposables) {
        super(toastView, schedulerProvider, disposables);
    }
}
