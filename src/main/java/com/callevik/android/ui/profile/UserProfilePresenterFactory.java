/*
 * Builds a UserProfilePresenter by passing the view, scheduler provider and CompositeDisposable
 * straight to its constructor. V is the caller's choice and is not checked against the view.
 */
package com.callevik.android.ui.profile;

import com.callevik.android.ui.base.ToastView;

import rx.schedulers.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

public final class UserProfilePresenterFactory<V extends UserProfileView> {

    public static <V extends UserProfileView> UserProfilePresenter<V> newInstance(
            ToastView view, SchedulerProvider provider, CompositeDisposable compositeDisposable) {
        return new UserProfilePresenter<>(view, provider, compositeDisposable);
    }
}
