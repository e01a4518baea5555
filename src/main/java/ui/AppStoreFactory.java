package ui;

import com.callevik.android.types.Preferences;

import settings.SettingsStore;

import dagger.internal.Preconditions;

public final class AppStoreFactory {
    private AppStoreFactory() {
    }

    public static SettingsStore provide(AppModule module, Preferences preferences) {
        return Preconditions.checkNotNull(module.provideAppStore(preferences),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
