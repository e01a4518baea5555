package ui;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Preconditions;

public final class AnalyticsFactory {
    private AnalyticsFactory() {
    }

    public static FirebaseAnalytics provide(AppModule module, Context context) {
        return Preconditions.checkNotNull(module.provideAnalytics(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
