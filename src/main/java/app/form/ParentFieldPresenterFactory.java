/*
 * Builds ParentFieldPresenter instances from a toast view, a scheduler provider and a disposable
 * container.
 */
package app.form;

import com.callevik.android.ui.base.ToastView;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldPresenter;

import rx.schedulers.SchedulerProvider;

public final class ParentFieldPresenterFactory<V extends FormViewContract> {

    /**
     * The static method declares its own V, inferred at the call site, so no factory instance is
     * needed.
     */
    public static <V extends FormViewContract> ParentFieldPresenter<V> createPresenter(ToastView toastView,
                                                   SchedulerProvider schedulerProvider,
                                                   io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        return new ParentFieldPresenter<>(toastView, schedulerProvider, compositeDisposable);
    }
}
