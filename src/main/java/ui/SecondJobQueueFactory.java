package ui;

import android.content.Context;

import com.birbit.android.jobqueue.JobManager;

import dagger.internal.Preconditions;

public final class SecondJobQueueFactory {
    private SecondJobQueueFactory() {
    }

    public static JobManager provide(AppModule module, Context context) {
        return Preconditions.checkNotNull(module.provideSecondJobQueue(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
