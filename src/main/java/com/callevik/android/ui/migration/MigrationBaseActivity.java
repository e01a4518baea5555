/*
 * Injects the migration activity's dependencies through its generated component the first time the
 * activity's context becomes available. A flag stops repeat calls to inject from injecting again.
 */
package com.callevik.android.ui.migration;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.callevik.android.ui.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class MigrationBaseActivity extends BaseActivity {
    private boolean contextInjected = false;


    // Dependencies are injected once the context becomes available.
    MigrationBaseActivity(){
        super();
        registerContextListener();
    }

    @Override
    protected void inject() {
        // The flag is set before injecting, so any later call skips the injection.
        if (!contextInjected){
            contextInjected = true;
            ((MigrationActivityInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .injectActivity(
                            (MigrationActivity) UnsafeCasts.unsafeCast(this)
                    );
        }
    }

    /**
     * The listener fires once the context is ready, inside the framework's onCreate, so injected
     * fields are set before the subclass's onCreate body continues.
     */
    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }


}
