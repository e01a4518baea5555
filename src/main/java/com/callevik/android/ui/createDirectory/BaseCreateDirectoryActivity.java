/*
 * Runs member injection for ActivityCreateDirectory once a context is available. The constructor
 * registers a listener that calls inject(), which casts this activity to a component manager and
 * hands it to CreateDirectoryInjector.
 */
package com.callevik.android.ui.createDirectory;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.callevik.android.ui.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class BaseCreateDirectoryActivity extends BaseActivity {
    private boolean injected = false;

    BaseCreateDirectoryActivity() {
        registerContextListener();
    }

    // Performs member injection only once.
    @Override
    protected void inject() {
        if (!injected) {
            // The flag is set before injecting, so any later call, from the listener or elsewhere,
            // does nothing.
            injected = true;
            ((CreateDirectoryInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .injectActivity((ActivityCreateDirectory) UnsafeCasts.unsafeCast(this));
        }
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
