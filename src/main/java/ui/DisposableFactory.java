package ui;

import io.reactivex.disposables.CompositeDisposable;

import dagger.internal.Preconditions;

public final class DisposableFactory {
    private DisposableFactory() {
    }

    public static CompositeDisposable provide(ActivityModule module) {
        return Preconditions.checkNotNull(module.provideDisposable(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
