package ui;

import android.content.Context;

import com.callevik.android.types.Preferences;

import dagger.internal.Preconditions;

public final class PreferencesFactory {
    private PreferencesFactory() {
    }

    public static Preferences provide(AppModule module, Context context) {
        return Preconditions.checkNotNull(module.providePreferences(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
