/*
 * Injects this activity's dependencies exactly once, as soon as the activity has a context. The
 * constructor registers a context listener that calls inject. inject sets the injected flag before
 * doing anything else, so a second call does nothing. It then takes the component from the
 * activity itself and hands the activity to it.
 */
package com.callevik.android.ui.chat.mycreatedtask;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.callevik.android.ui.base.BaseActivity;

abstract class BaseMyCreatedTaskActivity extends BaseActivity {
    private boolean injected = false;

    BaseMyCreatedTaskActivity() {
        registerContextListener();
    }

    @Override
    protected void inject() {
        if (!injected) {
            injected = true;
            // The activity is its own component manager. The returned component is cast to
            // MyCreatedTaskComponent, so a component of any other type throws ClassCastException
            // here.
            MyCreatedTaskComponent component = (MyCreatedTaskComponent) ((dagger.hilt.internal.GeneratedComponentManager) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent();
            component.inject((MyCreatedTaskActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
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
