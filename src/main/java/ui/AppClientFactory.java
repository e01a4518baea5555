package ui;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.types.Preferences;

import navigation.AppContainer;

import dagger.internal.Preconditions;

public final class AppClientFactory {
    private AppClientFactory() {
    }

    public static AppContainer provide(AppModule module, Context context, ObjectMapper objectMapper, Preferences preferences) {
        return Preconditions.checkNotNull(module.provideAppClient(context, objectMapper, preferences),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
