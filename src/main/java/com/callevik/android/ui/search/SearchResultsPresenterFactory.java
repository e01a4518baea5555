/*
 * Builds a SearchResultsPresenter for a SearchView2 view type from a view, a scheduler provider
 * and a CompositeDisposable, handing all three to its constructor.
 */
package com.callevik.android.ui.search;

import com.callevik.android.ui.base.BaseView;

import inject.PresenterFactory;

import io.reactivex.disposables.CompositeDisposable;

import rx.schedulers.SchedulerProvider;

public final class SearchResultsPresenterFactory<V extends SearchView2> {
    public static <V extends SearchView2> SearchResultsPresenter<V> newInstance(final BaseView baseView,
                                                                                final SchedulerProvider schedulerProvider,
                                                                                final CompositeDisposable compositeDisposable) {
        // Each call returns a new presenter; the type argument comes from the call site and must
        // extend SearchView2.
        return new SearchResultsPresenter<>(baseView, schedulerProvider, compositeDisposable);
    }
}
