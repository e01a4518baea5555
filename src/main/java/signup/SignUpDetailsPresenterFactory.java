/*
 * Static factory that builds a SignUpDetailsPresenter from a view host, a scheduler provider and
 * an Rx disposable container. The presenter's view type V is inferred at each call site.
 */
package signup;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.ui.login.signUp.signUpDetails.SignUpDetailsPresenter;

import rx.schedulers.SchedulerProvider;

final public class SignUpDetailsPresenterFactory<V extends SignUpView> {

    public static <V extends SignUpView> SignUpDetailsPresenter<V> create(BaseView host,SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        return new SignUpDetailsPresenter<>( host,  schedulerProvider, compositeDisposable);
    }
}
