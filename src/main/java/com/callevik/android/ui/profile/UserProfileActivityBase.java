/*
 * Injects a UserProfileActivity exactly once, when a context becomes available. The constructor
 * registers a listener that calls inject, and the injected flag stops any repeat. The component is
 * taken by casting the activity to GeneratedComponentManager, so the subclass must implement it
 * and be a UserProfileActivity.
 */
package com.callevik.android.ui.profile;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.internal.UnsafeCasts;

abstract class UserProfileActivityBase extends BaseActivity {
    private boolean injected = false;

    UserProfileActivityBase() {
        registerContextListener();
    }

    @Override
    protected void inject() {
        if (!injected) {
            // The flag is set first, so a nested call during injection cannot inject a second
            // time.
            injected = true;
            ((UserProfileComponent) ((dagger.hilt.internal.GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((UserProfileActivity) UnsafeCasts.unsafeCast(this));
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
