/*
 * Runs Hilt member injection for ActivitySettings. The constructor registers a context-available
 * listener, and when the activity's context becomes available that listener calls inject. inject
 * casts this to a GeneratedComponentManager, takes its component as an ActivitySettingsInjector
 * and injects this instance.
 */
package com.callevik.android.ui.form.setting;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

abstract class ActivitySettingsInjectingBase extends BaseActivity {
    private boolean injected = false;

    ActivitySettingsInjectingBase() { super();

        // Registering here, in the constructor, ensures the listener exists before the activity
        // dispatches context availability.
        registerContextListener();
    }

    /**
     * Injects the dependencies of {@link ActivitySettings} once.
     */
    @Override
    protected void inject() {
        // The flag turns any later call into a no-op.
        if (!injected) {
            injected = true;
            ((ActivitySettingsInjector) ((dagger.hilt.internal.GeneratedComponentManager) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).injectActivitySettings((ActivitySettings) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * Runs the injection as soon as a context is available.
     */
    private void registerContextListener() {
        addOnContextAvailableListener(
                new androidx.activity.contextaware.OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        ActivitySettingsInjectingBase.this.inject();
                    }
                });

    }
}
