/*
 * Builds CommentSearchResultPresenter instances through a static create method that passes the
 * view, scheduler provider and disposable container straight to the presenter constructor. The
 * presenter's view type is inferred at each call site from the expected return type.
 */
package com.callevik.android.ui.comments;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.ui.search.SearchView2;

import io.reactivex.disposables.CompositeDisposable;

import rx.schedulers.SchedulerProvider;

public final class CommentSearchResultPresenter_Factory<V extends SearchView2> {

    public static <V extends SearchView2> CommentSearchResultPresenter<V>
    create(BaseView baseView, SchedulerProvider schedulerProvider, CompositeDisposable disposables) {

        return new CommentSearchResultPresenter<>(baseView, schedulerProvider, disposables);
    }
}
