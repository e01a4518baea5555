/*
 * Runs a one-time hook once the activity's context becomes available. The constructor registers a
 * context listener, and that listener calls inject. inject casts the activity to a component
 * manager and casts its component to ForceUpdateListener. It then passes the activity, cast to
 * ForceUpdateActivity, to onForceUpdate.
 */
package com.callevik.android.ui.forceUpdate;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.callevik.android.ui.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class BaseForceUpdateActivity extends BaseActivity{
    private boolean forceUpdateRequested = false;
    BaseForceUpdateActivity(){
        registerContextListener();
    }
    @Override
    protected void inject() {
        // The flag stops repeated context callbacks or direct inject calls from running
        // onForceUpdate more than once.
        if(forceUpdateRequested == false) {
            forceUpdateRequested = true;
            ((ForceUpdateListener) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this))
                    .generatedComponent())
                    .onForceUpdate( (ForceUpdateActivity) UnsafeCasts.unsafeCast(this));
        }
    }
    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener(){
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }
}
