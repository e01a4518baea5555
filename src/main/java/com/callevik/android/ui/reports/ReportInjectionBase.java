/*
 * Runs dependency injection for ReportDataActivity once its context becomes available: the
 * constructor registers a listener that calls inject(). The generated component is cast to
 * ReportComponent and injects this object cast to ReportDataActivity, so any other subclass fails
 * that cast.
 */
package com.callevik.android.ui.reports;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import androidx.activity.contextaware.OnContextAvailableListener;

abstract class ReportInjectionBase extends BaseActivity {
    /**
     * Guards against a second injection if inject() is also called directly.
     */
    private boolean contextInjected = false;

    ReportInjectionBase() {
        registerContextListener();
    }

    // injects the activity once, the first time it is called
    @Override
    protected void inject() {
        if (contextInjected) return;
        contextInjected = true;

        ReportComponent component = (ReportComponent) ((GeneratedComponentManager)
                UnsafeCasts.unsafeCast(this)).generatedComponent();
        component.injectInto((ReportDataActivity) UnsafeCasts.unsafeCast(this));
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }
}
