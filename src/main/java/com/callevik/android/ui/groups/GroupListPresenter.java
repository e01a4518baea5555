/*
 * Adds nothing to BasePresenter: the constructor passes the toast view, scheduler provider and
 * disposable set straight through.
 */
package com.callevik.android.ui.groups;

import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastView;

import io.reactivex.disposables.CompositeDisposable;

import rx.schedulers.SchedulerProvider;

public class GroupListPresenter<V> extends BasePresenter<V> {
    public GroupListPresenter(ToastView view, SchedulerProvider schedulerProvider, CompositeDisposable subscriptions) {
        super(view, schedulerProvider, subscriptions);
    }
}
