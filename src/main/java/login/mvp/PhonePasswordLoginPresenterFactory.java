/*
 * Builds a PhonePasswordLoginPresenter through one static method. That method declares its own V,
 * so the class's type parameter plays no part in it.
 */
package login.mvp;

import com.callevik.android.ui.base.ToastView;
import com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginPresenter;

import rx.schedulers.SchedulerProvider;

import inject.PresenterFactory;

public final class PhonePasswordLoginPresenterFactory<V extends PhonePasswordLoginView> {
	/**
	 * Passes the toast view, scheduler provider and disposable container through unchanged and in
	 * order; the presenter's type argument is inferred at the call site.
	 */
	public static <V extends PhonePasswordLoginView> PhonePasswordLoginPresenter<V> createPresenter(ToastView requestView, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
		return new PhonePasswordLoginPresenter<>(requestView, schedulerProvider, compositeDisposable);
	}
}
