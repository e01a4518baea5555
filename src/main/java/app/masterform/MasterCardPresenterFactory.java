/*
 * Builds a MasterCardFragmentPresenter from a view, a scheduler provider and a disposable
 * container. The ToastView is passed without a cast, and V is inferred by the static method, not
 * taken from the class.
 */
package app.masterform;

import com.callevik.android.ui.base.ToastView;
import com.callevik.android.ui.form.master.MasterCardFragmentPresenter;

import inject.PresenterFactory;
import rx.schedulers.SchedulerProvider;

public final class MasterCardPresenterFactory <V extends MasterCardView> {
    public static <V extends MasterCardView> MasterCardFragmentPresenter<V> create(ToastView view, SchedulerProvider schedulerProvider,
                                                                                             io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        return new MasterCardFragmentPresenter<>(view, schedulerProvider, compositeDisposable);
    }
}
