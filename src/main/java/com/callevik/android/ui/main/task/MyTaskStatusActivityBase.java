/*
 * Base activity that injects MyTaskStatusActivity's dependencies once a context is available. The
 * constructor registers the listener, and inject casts this to Hilt's GeneratedComponentManager to
 * get a MyTaskStatusActivityInjector from the generated component. The concrete activity must be a
 * MyTaskStatusActivity, and its component must implement that injector, or the casts fail.
 */
package com.callevik.android.ui.main.task;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.callevik.android.ui.base.BaseActivity;

abstract class MyTaskStatusActivityBase extends BaseActivity{

    private boolean injected=false;
    MyTaskStatusActivityBase() {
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

    /**
     * The injected flag keeps repeated calls from injecting a second time into the same
     * MyTaskStatusActivity.
     */
    @Override
    protected void inject() {
        if(!injected){
            injected=true;
            MyTaskStatusActivityInjector myTaskStatusActivityInjector =
                    ((MyTaskStatusActivityInjector) ((dagger.hilt.internal.GeneratedComponentManager) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent());
            myTaskStatusActivityInjector.inject((MyTaskStatusActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        };
    }
}
