package ui;

import android.content.Context;

import java.util.HashMap;

import dagger.internal.Preconditions;

public final class HashMapFactory {
    private HashMapFactory() {
    }

    public static HashMap provide(AppModule module, Context context) {
        return Preconditions.checkNotNull(module.provideHashMap(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
