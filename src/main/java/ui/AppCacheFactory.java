package ui;

import android.content.Context;

import events.EventHub;

import dagger.internal.Preconditions;

public final class AppCacheFactory {
    private AppCacheFactory() {
    }

    public static EventHub provide(AppModule module, Context context) {
        return Preconditions.checkNotNull(module.provideAppCache(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
