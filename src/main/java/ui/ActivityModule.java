package ui;

import android.app.Activity;

import com.callevik.android.ui.base.ToastView;

import io.reactivex.disposables.CompositeDisposable;
import rx.schedulers.DefaultSchedulerProvider;
import rx.schedulers.SchedulerProvider;

/**
 * Per-activity bindings: what the presenters of one screen are built with.
 */
public class ActivityModule {

    /**
     * The screen itself shows the presenter's toasts; every activity of the app is a
     * BaseScreenActivity, which is a ToastView.
     */
    public ToastView provideActivityContext(Activity activity) {
        return (ToastView) activity;
    }

    public SchedulerProvider provideActivityEvents() {
        return new DefaultSchedulerProvider();
    }

    public CompositeDisposable provideDisposable() {
        return new CompositeDisposable();
    }
}
