/*
 * Injects MediaActivity's dependencies exactly once, when its context first becomes available. It
 * obtains the component from itself and passes itself to that component's MediaActivityInjector.
 */
package com.callevik.android.mediaDirectory;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

abstract class MediaBaseActivity extends BaseActivity {
    /**
     * Set before the injector call, so later triggers skip injection.
     */
    private boolean injected = false;

    /**
     * Registered in the constructor so the listener exists before the context becomes available.
     */
    MediaBaseActivity() {
        registerContextListener();
    }

    @Override
    protected void inject() {
        if (!injected) {
            injected = true;
            ((MediaActivityInjector) ((dagger.hilt.internal.GeneratedComponentManager) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .injectActivity((MediaActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }
}
