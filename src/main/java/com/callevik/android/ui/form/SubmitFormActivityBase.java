/*
 * Runs member injection once, when the activity's context becomes available. The constructor
 * registers a context listener that calls inject. inject gets the component from the activity seen
 * as a GeneratedComponentManager and injects the activity cast to SubmitFormActivity.
 */
package com.callevik.android.ui.form;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

abstract class SubmitFormActivityBase extends BaseActivity {
    SubmitFormActivityBase() {
        super();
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

    private boolean injected = false;

    @Override
    protected void inject() {
        // The flag is set before injecting, so any later call to inject returns at once and
        // injection happens a single time.
        if (!injected) {
            injected = true;
            ((SubmitFormActivityInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject(((SubmitFormActivity) UnsafeCasts.unsafeCast(this)));
        }
    }
}
