/*
 * Injects LocationAttachmentActivity's dependencies through LocationComponent as soon as the
 * activity has a context, at most once per instance.
 */
package com.callevik.android.ui.location;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.callevik.android.ui.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

// It just exists to make sure everything is injected as needed
abstract class LocationBaseActivity extends BaseActivity {

    private boolean contextInjected = false;

    /**
     * Registering in the constructor makes injection run when the context becomes available,
     * before the subclass's onCreate code.
     */
    LocationBaseActivity() {
        registerContextListener();
    }

    @Override
    protected void inject() {
        if (!contextInjected) {
            contextInjected = true;
            // The cast to LocationAttachmentActivity requires every subclass instance to be one.
            LocationComponent component = (LocationComponent) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent();
            component.inject((LocationAttachmentActivity) UnsafeCasts.unsafeCast(this));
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
