/*
 * Builds a FormSettingPresenter from a view, a scheduler provider and a disposable container. V is
 * inferred from the caller's target type, and the class holds no state.
 */
package com.callevik.android.ui.form.setting;

import com.callevik.android.ui.base.ToastView;

import rx.schedulers.SchedulerProvider;

public final class FormSettingPresenterFactory<V extends FormSettingView> {


    public static <V extends FormSettingView> FormSettingPresenter<V> create(ToastView view, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        return new FormSettingPresenter<>(view, schedulerProvider, compositeDisposable);
    }
}
