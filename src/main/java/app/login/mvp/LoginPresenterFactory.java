/*
 * Static factory that builds an EmailPasswordLoginPresenter from a toast view, a scheduler
 * provider and an RxJava CompositeDisposable, inferring the presenter's view type at the call
 * site. The static method declares its own V bound to LoginView, independent of the class's type
 * parameter.
 */
package app.login.mvp;

import com.callevik.android.ui.base.ToastView;
import com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginPresenter;
import login.LoginView;

import rx.schedulers.SchedulerProvider;

import inject.PresenterFactory;

public final class LoginPresenterFactory<V extends  LoginView> {

    public static <V extends LoginView> EmailPasswordLoginPresenter<V> createPresenter(ToastView toastView,
                                                                                       SchedulerProvider schedulerProvider,
                                                                                       io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        return new EmailPasswordLoginPresenter<>(toastView, schedulerProvider, compositeDisposable);
    }
}
