/*
 * Base class for ChooseLanguageActivity that performs its dependency injection once. The
 * constructor registers a context-available listener, so inject runs as soon as the activity's
 * context becomes available. The injected flag turns every later call to inject into a no-op.
 */
package com.callevik.android.ui.ChooseLanguage;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

abstract class InjectableChooseLanguageActivity extends BaseActivity {

    private boolean injected = false;

    InjectableChooseLanguageActivity() {
        registerContextListener();
    }

    @Override
    protected void inject() {
        // The flag is set before injecting, so any repeated call, whether from the listener or
        // elsewhere, skips injection.
        if (!injected) {
            injected = true;
            ((ChooseLanguageActivityInjector) ((dagger.hilt.internal.GeneratedComponentManager) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).injectActivity((ChooseLanguageActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * Registers a listener that runs the injection once a context is available.
     */
    private void registerContextListener() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                InjectableChooseLanguageActivity.this.inject();
            }
        });
    }
}
