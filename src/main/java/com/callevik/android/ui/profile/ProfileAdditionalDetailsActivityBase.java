/*
 * Injects a ProfileAdditionalDetailsActivity exactly once, as soon as a context becomes available.
 * The constructor registers a listener that calls inject, and the injected flag makes any later
 * calls do nothing. The component comes from casting the activity itself to
 * GeneratedComponentManager. The concrete subclass must therefore implement that interface and be
 * a ProfileAdditionalDetailsActivity, or the casts throw.
 */
package com.callevik.android.ui.profile;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.internal.UnsafeCasts;

abstract class ProfileAdditionalDetailsActivityBase extends BaseActivity {
    private boolean injected = false;

    ProfileAdditionalDetailsActivityBase() {
        registerContextListener();
    }

    @Override
    protected void inject() {
        if (!injected) {
            // The flag is set before injecting, so a repeated call made during injection does not
            // inject twice.
            injected = true;
            ((ProfileAdditionalDetailsComponent) ((dagger.hilt.internal.GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((ProfileAdditionalDetailsActivity) UnsafeCasts.unsafeCast(this));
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
