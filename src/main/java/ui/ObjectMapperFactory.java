package ui;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Preconditions;

public final class ObjectMapperFactory {
    private ObjectMapperFactory() {
    }

    public static ObjectMapper provide(AppModule module) {
        return Preconditions.checkNotNull(module.provideObjectMapper(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
