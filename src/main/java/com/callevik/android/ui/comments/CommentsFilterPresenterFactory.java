/*
 * Builds filter presenters from a toast-capable view, a scheduler provider and a disposable
 * container; the type parameter fixes only the presenter's view type.
 */
package com.callevik.android.ui.comments;

import com.callevik.android.ui.base.ToastView;
import com.callevik.android.ui.search.SearchView2;

import rx.schedulers.SchedulerProvider;

public final class CommentsFilterPresenterFactory<V extends SearchView2> {

    public static  <V extends SearchView2> CommentsFilterPresenter<V> newInstance(ToastView view, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable disposables) {
        // Each call creates a fresh presenter, and nothing is cached between calls.
        return new CommentsFilterPresenter<V>(view, schedulerProvider, disposables);
    }
}
