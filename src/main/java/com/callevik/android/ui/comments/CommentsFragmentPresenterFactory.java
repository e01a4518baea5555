/*
 * Builds comments presenters from a view, a scheduler provider and a disposable container; each
 * call returns a new instance.
 */
package com.callevik.android.ui.comments;

import com.callevik.android.ui.base.ToastView;

import rx.schedulers.SchedulerProvider;

public final class CommentsFragmentPresenterFactory<V extends CommentsFragmentView> {

    public static  <V extends CommentsFragmentView> CommentsFragmentPresenter<V> newInstance(ToastView view, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable disposables) {
        return new CommentsFragmentPresenter<V>(view, schedulerProvider, disposables);
    }
}
