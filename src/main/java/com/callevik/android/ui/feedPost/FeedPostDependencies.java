/*
 * Collaborators the adapter passes to every feed post holder: a scheduler provider, an app
 * container, a UUID selection callback and a disposable container.
 */
package com.callevik.android.ui.feedPost;

import java.util.UUID;

import rx.schedulers.SchedulerProvider;

import navigation.AppContainer;

public interface FeedPostDependencies {
    SchedulerProvider getMediaRepository();

    AppContainer getPresenterView();

    void onPostSelected(UUID node);

    io.reactivex.disposables.CompositeDisposable getDisposables2();
}
