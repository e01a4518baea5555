/*
 * Builds a FailedFormSubmissionsListPresenter from a toast view, scheduler provider and disposable
 * container. The presenter's view type is inferred from the call site.
 */
package com.callevik.android.ui.form;

import com.callevik.android.ui.base.ToastView;
import com.callevik.android.ui.chat.ChatListView;

import rx.schedulers.SchedulerProvider;

public final class FailedFormSubmissionsListPresenter_Factory<V extends ChatListView> {
	public static <V extends ChatListView> FailedFormSubmissionsListPresenter<V> newInstance(ToastView toastView, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable disposableManager) {
		// The diamond takes V from this method's own type parameter, not the class's.
		return new FailedFormSubmissionsListPresenter<>(toastView, schedulerProvider, disposableManager);
	}
}
