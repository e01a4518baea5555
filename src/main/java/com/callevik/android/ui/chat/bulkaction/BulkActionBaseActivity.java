/*
 * Injects the bulk-action activity's dependencies once, through the Hilt component that the
 * activity itself exposes. The constructor registers a listener, so injection runs as soon as the
 * activity's context becomes available and before any subclass uses an injected field.
 */
package com.callevik.android.ui.chat.bulkaction;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.callevik.android.ui.base.BaseActivity;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class BulkActionBaseActivity extends BaseActivity {
    private boolean injected = false;


    BulkActionBaseActivity() {
        registerContextListener();
    }

    @Override
    protected void inject() {
        if (!injected) {
            // The flag is set before the component call, so a second context callback or a direct
            // call does not inject twice.
            injected = true;
            ((BulkActionInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this))
                    .generatedComponent()).inject((BulkActionActivity) UnsafeCasts.unsafeCast(this));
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
