/*
 * Builds a SearchAndFormsFiltersFragmentPresenter from a view, a scheduler provider and a
 * CompositeDisposable, passing all three straight to the presenter's constructor.
 */
package com.callevik.android.ui.search;

import com.callevik.android.ui.base.BaseView;

import inject.PresenterFactory;

import io.reactivex.disposables.CompositeDisposable;

import rx.schedulers.SchedulerProvider;

public final class SearchAndFormsFiltersPresenterFactory<V> {
    public static <V> SearchAndFormsFiltersFragmentPresenter<V> newInstance(final BaseView baseView,
                                                                            final SchedulerProvider schedulerProvider,
                                                                            final CompositeDisposable compositeDisposable) {
        // A new presenter is created on each call; nothing is cached, and V is inferred at the
        // call site.
        return new SearchAndFormsFiltersFragmentPresenter<>(baseView, schedulerProvider, compositeDisposable);
    }
}
