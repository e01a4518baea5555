/*
 * Builds a ChatSearchResultPresenter from a view, a scheduler provider and a disposable container.
 * The view is typed only as ToastView, and the presenter's type V, bounded by SearchView2, is
 * inferred by the caller.
 */
package com.callevik.android.ui.chat;

import com.callevik.android.ui.base.ToastView;
import com.callevik.android.ui.search.SearchView2;

import inject.PresenterFactory;
import io.reactivex.disposables.CompositeDisposable;
import rx.schedulers.SchedulerProvider;

public final class ChatSearchResultPresenterFactory<V extends SearchView2> {
    public static <V extends SearchView2> ChatSearchResultPresenter<V> createPresenter(ToastView view, SchedulerProvider schedulerProvider, CompositeDisposable disposables) {
        return new ChatSearchResultPresenter<>(view, schedulerProvider, disposables);
    }
}
