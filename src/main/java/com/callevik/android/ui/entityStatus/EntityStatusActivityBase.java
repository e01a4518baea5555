/*
 * Runs dependency injection for the entity-status screen once, when the activity's context becomes
 * available, through a listener registered in the constructor.
 */
package com.callevik.android.ui.entityStatus;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.callevik.android.ui.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class EntityStatusActivityBase extends BaseActivity {

    private boolean injected = false;

    EntityStatusActivityBase(){
        registerContextListener();
    }

    @Override
    protected void inject() {
        // The flag turns later calls into no-ops, so the component injects this activity at most
        // once; the casts require this object to be a GeneratedComponentManager and an
        // EntityStatusActivity.
        if (!injected) {
            injected = true;
           
            ((EntityStatusComponent) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((EntityStatusActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    // Injection runs once the activity's context becomes available.
    private void registerContextListener(){
        addOnContextAvailableListener(new OnContextAvailableListener() {

            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }
    
}
