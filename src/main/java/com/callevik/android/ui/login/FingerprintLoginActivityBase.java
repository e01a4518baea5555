package com.callevik.android.ui.login;

import android.content.Context;

import b.b_2;

import com.callevik.android.ui.base.BaseActivity;

/**
 * Injects dependencies once, when the activity's context first becomes available.
 */
public abstract class FingerprintLoginActivityBase extends BaseActivity {
    private boolean injected = false;

    FingerprintLoginActivityBase() {
        // Registered in the constructor so the listener is in place before the context becomes
        // available.
        registerContextListener();
    }

    /**
     * Method for injecting dependencies.
     */
    @Override
    protected void inject() {
        // The flag limits injection to a single run even if inject is called again.
        if (!injected) {
            injected = true;
            ((FingerprintLoginInjector) ((wm.c_2) wm.e_2.a(this)).s2())
                    .injectFingerprintLoginActivity((FingerprintLoginActivity) wm.e_2.a(this));
        }
    }

    private void registerContextListener() {
        addOnContextAvailableListener(
                new b_2() {
                    @Override
                    public void a(Context context) {
                        inject();
                    }
                });
    }
}
