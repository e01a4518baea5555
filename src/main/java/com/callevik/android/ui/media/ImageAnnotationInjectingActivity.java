/*
 * Injects ImageAnnotationActivity's dependencies once per instance. The constructor registers a
 * listener that calls inject() when the activity's context becomes available, and inject() passes
 * the activity to the component's ImageAnnotationInjector.
 */
package com.callevik.android.ui.media;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.callevik.android.ui.base.BaseActivity;

import dagger.hilt.internal.UnsafeCasts;

abstract class ImageAnnotationInjectingActivity extends BaseActivity {
    private boolean injected = false;

    ImageAnnotationInjectingActivity() {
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
        // The flag turns repeated calls into no-ops. The instance must be an
        // ImageAnnotationActivity that implements GeneratedComponentManager, or the casts fail.
        if (!injected) {
            injected = true;
            ((ImageAnnotationInjector) ((dagger.hilt.internal.GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((ImageAnnotationActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
