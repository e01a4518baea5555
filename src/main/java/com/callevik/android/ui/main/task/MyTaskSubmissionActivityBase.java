/*
 * Base activity that injects MyTaskSubmissionActivity's dependencies once a context is available.
 * The constructor registers a listener for that moment. inject casts this to Hilt's
 * GeneratedComponentManager, gets a MyTaskSubmissionActivityInjector from the generated component,
 * and injects into this activity as a MyTaskSubmissionActivity.
 */
package com.callevik.android.ui.main.task;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.callevik.android.ui.base.BaseActivity;

abstract class MyTaskSubmissionActivityBase extends BaseActivity {
    private boolean injected=false;
    MyTaskSubmissionActivityBase() {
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

    @Override
    protected void inject() {
        // The flag is set before injecting, so any later call, whether from the listener or
        // elsewhere, does nothing.
        if(!injected){
            injected=true;
            MyTaskSubmissionActivityInjector myTaskSubmissionActivityInjector =
                    ((MyTaskSubmissionActivityInjector) ((dagger.hilt.internal.GeneratedComponentManager) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent());
            myTaskSubmissionActivityInjector.inject((MyTaskSubmissionActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        };
    }
}
