/*
 * Builds a SubmitFormPresenter from a toast view, scheduler provider and disposable container,
 * with the view type inferred at the call site.
 */
package com.callevik.android.ui.form;

import com.callevik.android.ui.base.ToastView;

import rx.schedulers.SchedulerProvider;

public final class SubmitFormPresenter_Factory<V extends SubmitFormView> {
	public static <V extends SubmitFormView> SubmitFormPresenter<V> newInstance(ToastView toastView, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable disposableManager) {
		return new SubmitFormPresenter<>(toastView, schedulerProvider, disposableManager);
	}
}
