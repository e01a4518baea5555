package ui;

import android.content.Context;
import android.location.LocationManager;

import dagger.internal.Preconditions;

public final class LocationManagerFactory {
    private LocationManagerFactory() {
    }

    public static LocationManager provide(AppModule module, Context context) {
        return Preconditions.checkNotNull(module.provideLocationManager(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
