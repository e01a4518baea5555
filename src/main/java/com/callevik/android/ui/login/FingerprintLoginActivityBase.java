/*
 * Injects the dependencies of FingerprintLoginActivity through Hilt. The constructor registers a
 * context listener, so inject() runs once the activity has a context. inject() reads the component
 * from this object and hands the activity to FingerprintLoginInjector.
 */
package com.callevik.android.ui.login;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.callevik.android.ui.base.BaseActivity;

public abstract class FingerprintLoginActivityBase extends BaseActivity {
    private boolean injected = false;

    FingerprintLoginActivityBase() {
        registerContextListener();
    }

    /**
     * Method for injecting dependencies.
     */
    @Override
    protected void inject() {
        // Later calls are ignored through this flag. The casts succeed only when the running
        // object is a FingerprintLoginActivity that also implements GeneratedComponentManager.
        if (!injected) {
            injected = true;
            ((FingerprintLoginInjector) ((dagger.hilt.internal.GeneratedComponentManager) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .injectFingerprintLoginActivity((FingerprintLoginActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    private void registerContextListener() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        inject();
                    }
                });
    }
}
