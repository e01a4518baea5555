package com.callevik.android.ui.form.setting;

import com.callevik.android.ui.base.ToastView;

import rx.schedulers.SchedulerProvider;

public final class FormSettingPresenterFactory<V extends FormSettingView> implements tn.a_2 {


    /**
     * Every call returns a new presenter built from the given view, scheduler provider and
     * disposable.
     */
    public static <V extends FormSettingView> FormSettingPresenter<V> create(ToastView view, SchedulerProvider schedulerProvider, io.reactivex.disposables.a_2 compositeDisposable) {
        return new FormSettingPresenter<>(view, schedulerProvider, compositeDisposable);
    }
}
