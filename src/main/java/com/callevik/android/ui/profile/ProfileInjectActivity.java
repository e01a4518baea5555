/*
 * Runs dependency injection for the profile activity once. The constructor registers a listener
 * that calls inject() as soon as a context is available, and inject() asks the generated component
 * to inject this instance.
 */
package com.callevik.android.ui.profile;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.callevik.android.ui.base.BaseActivity;

import dagger.hilt.internal.UnsafeCasts;

abstract class ProfileInjectActivity extends BaseActivity {

    private boolean injected = false;

    ProfileInjectActivity() {
        registerContextListener();
    }

    // Injects the activity's dependencies only once.
    @Override
    protected void inject() {
        if (!injected) {
            // Set before injecting so any later call, including one made during injection, skips
            // it.
            injected = true;
            ((ProfileActivityComponent) ((dagger.hilt.internal.GeneratedComponentManager)
                    UnsafeCasts.unsafeCast(this)).generatedComponent()
            ).inject((ProfileActivity) UnsafeCasts.unsafeCast(this));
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
