/*
 * Builds an EnterEmailPresenter from a toast view, a scheduler provider and a disposable
 * container, and the call site infers the view type V. The V of the static method is separate from
 * the class's V.
 */
package ui.login.forgetpassword;

import com.callevik.android.ui.base.ToastView;
import com.callevik.android.ui.login.forgetPassword.enterEmail.EnterEmailPresenter;

import rx.schedulers.SchedulerProvider;

import javax.inject.Provider;

public final class EnterEmailPresenterFactory<V extends EnterEmailMvpView> {

	public static <V extends EnterEmailMvpView> EnterEmailPresenter<V>
	create(ToastView toastView, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
		return new EnterEmailPresenter<>(toastView, schedulerProvider, compositeDisposable);
	}
}
