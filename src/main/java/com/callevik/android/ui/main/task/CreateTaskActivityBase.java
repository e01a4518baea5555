/*
 * Base activity that injects CreateTaskActivity's dependencies once a context is available. The
 * constructor registers a listener for that moment. inject then casts this to Hilt's
 * GeneratedComponentManager and gets a CreateTaskInjector from the generated component. A flag
 * stops a second injection into the same instance.
 */
package com.callevik.android.ui.main.task;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.callevik.android.ui.base.BaseActivity;

abstract class CreateTaskActivityBase extends BaseActivity {

    private boolean injected=false;
    CreateTaskActivityBase() {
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
        if(!injected){
            injected=true;
            // These casts work only if the concrete activity is a CreateTaskActivity and its
            // generated component implements CreateTaskInjector.
            CreateTaskInjector createTaskInjector =
                    ((CreateTaskInjector) ((dagger.hilt.internal.GeneratedComponentManager) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent());
            createTaskInjector.inject((CreateTaskActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));

        };

    }

}
