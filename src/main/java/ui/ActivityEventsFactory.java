package ui;

import rx.schedulers.SchedulerProvider;

import dagger.internal.Preconditions;

public final class ActivityEventsFactory {
    private ActivityEventsFactory() {
    }

    public static SchedulerProvider provide(ActivityModule module) {
        return Preconditions.checkNotNull(module.provideActivityEvents(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
