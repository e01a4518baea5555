package app.masterform;

import com.callevik.android.ui.base.BaseView;
import com.callevik.android.ui.base.ToastView;
import com.callevik.android.ui.form.master.MasterBlockerFragmentPresenter;

import inject.PresenterFactory;
import rx.schedulers.SchedulerProvider;

/**
 * Builds a MasterBlockerFragmentPresenter from a view, a scheduler provider and a disposable
 * container. The static method infers its own V and does not use the class's type parameter. The
 * ToastView is cast to BaseView, so a view that is not a BaseView throws ClassCastException there.
 */
public final class MasterBlockerPresenterFactory <V> {

    public static <V> MasterBlockerFragmentPresenter<V> create(ToastView view, SchedulerProvider schedulerProvider,
                                                               io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        return new MasterBlockerFragmentPresenter<>((BaseView) view, schedulerProvider, compositeDisposable);
    }
}
