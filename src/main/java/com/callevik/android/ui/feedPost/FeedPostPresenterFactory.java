/*
 * Builds a FeedPostPresenter for any FeedPostView subtype by passing the view, scheduler provider,
 * disposable container and object mapper straight to its constructor.
 */
package com.callevik.android.ui.feedPost;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.ui.base.BaseView;

import rx.schedulers.SchedulerProvider;

import inject.PresenterFactory;

public final class FeedPostPresenterFactory<V extends FeedPostView> {

    public static <V extends FeedPostView> FeedPostPresenter<V> create(BaseView mediaRepository,
            SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable disposables,
            ObjectMapper objectMapper) {
        return new FeedPostPresenter<V>(mediaRepository, schedulerProvider, disposables, objectMapper);
    }
}
