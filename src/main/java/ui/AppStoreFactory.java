package ui;

import com.callevik.android.types.Preferences;

import permissions.PermissionManager;

import dagger.internal.Preconditions;

public final class AppStoreFactory {
    private AppStoreFactory() {
    }

    public static PermissionManager provide(AppModule module, Preferences preferences) {
        return Preconditions.checkNotNull(module.provideAppStore(preferences),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
