package com.callevik.android.di.injection;

import com.callevik.android.ApplicationFile;
import com.callevik.android.di.injection.app.AppComponent;
import com.callevik.android.ui.base.DaggerHiltComponents;

import dagger.hilt.android.internal.modules.ApplicationContextModule;

/**
 * Builds the application's object graph.
 */
public final class Injector {
    private Injector() {
    }

    /**
     * Returns a new singleton component over the given application. Call it once per process and
     * keep the result: every object the graph shares lives in that component.
     */
    public static AppComponent create(ApplicationFile application) {
        return DaggerHiltComponents.builder()
                .applicationModule(new ApplicationContextModule(application))
                .build();
    }
}
