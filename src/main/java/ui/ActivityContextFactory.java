package ui;

import android.app.Activity;

import com.callevik.android.ui.base.ToastView;

import dagger.internal.Preconditions;

public final class ActivityContextFactory {
    private ActivityContextFactory() {
    }

    public static ToastView provide(ActivityModule module, Activity activity) {
        return Preconditions.checkNotNull(module.provideActivityContext(activity),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
