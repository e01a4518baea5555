/*
 * Static factory that creates an enter-mobile-number presenter, passing the toast view, scheduler
 * provider and composite disposable to its constructor.
 */
package app.login;

import com.callevik.android.ui.base.ToastView;
import com.callevik.android.ui.login.forgetPassword.enterMobileNumber.EnterMobileNumberPresenter;

import rx.schedulers.SchedulerProvider;

import inject.PresenterFactory;

public final class EnterMobileNumberPresenterFactory<V> {
  public static <V> EnterMobileNumberPresenter<V> create(ToastView mToastView, SchedulerProvider mSchedulerProvider, io.reactivex.disposables.CompositeDisposable mCompositeDisposable) {
    // Each call builds a new presenter, with V inferred from the call's target type.
    return new EnterMobileNumberPresenter<V>( mToastView,  mSchedulerProvider,  mCompositeDisposable);
  }
}
