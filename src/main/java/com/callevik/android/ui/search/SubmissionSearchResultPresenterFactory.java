/*
 * Builds a SubmissionSearchResultPresenter for a SearchView2 view from a view, a scheduler
 * provider and a CompositeDisposable, passing all three straight to its constructor.
 */
package com.callevik.android.ui.search;

import com.callevik.android.ui.base.BaseView;

import inject.PresenterFactory;

import io.reactivex.disposables.CompositeDisposable;

import rx.schedulers.SchedulerProvider;

public final class SubmissionSearchResultPresenterFactory<V extends SearchView2> {
    public static <V extends SearchView2> SubmissionSearchResultPresenter<V> newInstance(final BaseView baseView,
                                                                                final SchedulerProvider schedulerProvider,
                                                                                final CompositeDisposable compositeDisposable) {
        // A new presenter is returned on every call, with V inferred at the call site.
        return new SubmissionSearchResultPresenter<>(baseView, schedulerProvider, compositeDisposable);
    }
}
