package com.callevik.android.di.injection.app;

import com.callevik.android.Jobs.BackgroundNotificationSocketJob;

import com.callevik.android.ApplicationFile;

/**
 * The application-wide component as ApplicationFile sees it. The object graph's singleton
 * component implements it, so inject runs that graph's ApplicationFile injection.
 */
public interface AppComponent {
    void inject(ApplicationFile application);

    void inject(BackgroundNotificationSocketJob job);
}
