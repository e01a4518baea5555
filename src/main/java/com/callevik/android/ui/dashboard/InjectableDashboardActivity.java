/*
 * Injects a DashboardActivity's dependencies through the Hilt generated component as soon as its
 * context becomes available, using a listener registered from the constructor.
 */
package com.callevik.android.ui.dashboard;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class InjectableDashboardActivity extends BaseActivity {
    private boolean injected = false;

    InjectableDashboardActivity() {
       registerContextListener();
    }


    @Override
    protected void inject() {
        // The flag makes injection run only once, however many times inject is called.
        if (!injected) {
            injected = true;
            ((DashboardActivityInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((DashboardActivity) UnsafeCasts.unsafeCast(this));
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
