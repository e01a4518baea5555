/*
 * Injects ImageSelectionActivity's dependencies once per instance. The constructor registers a
 * listener that runs inject() when the context becomes available. inject() hands the activity to
 * the component's ImageSelectionInjector.
 */
package com.callevik.android.ui.media;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.ui.base.BaseActivity;

import dagger.hilt.internal.UnsafeCasts;

abstract class ImageSelectionInjectingActivity extends BaseActivity {
    private boolean injected = false;

    ImageSelectionInjectingActivity() {
        super();
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    protected void inject() {
        // Repeated calls do nothing once the flag is set. The instance must be an
        // ImageSelectionActivity implementing GeneratedComponentManager, or the casts fail.
        if (!injected) {
            injected = true;
            ((ImageSelectionInjector) ((dagger.hilt.internal.GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((ImageSelectionActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
