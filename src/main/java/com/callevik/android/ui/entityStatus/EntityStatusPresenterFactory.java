/*
 * Builds an EntityStatusPresenter from a toast view, a scheduler provider and a disposable
 * container, passing all three straight to its constructor.
 */
package com.callevik.android.ui.entityStatus;

import com.callevik.android.ui.base.ToastView;

import io.reactivex.disposables.CompositeDisposable;

import inject.PresenterFactory;
import rx.schedulers.SchedulerProvider;

public final class EntityStatusPresenterFactory<V extends EntityStatusView> {

    public static <V extends EntityStatusView> EntityStatusPresenter<V> createPresenter(ToastView toastView, SchedulerProvider scheduler, CompositeDisposable disposables) {
        return new EntityStatusPresenter<V>(toastView, scheduler, disposables);
    }
}
