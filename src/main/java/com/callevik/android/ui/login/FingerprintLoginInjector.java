/*
 * Declares the single call that injects dependencies into a FingerprintLoginActivity.
 */
package com.callevik.android.ui.login;

public interface FingerprintLoginInjector {
    void injectFingerprintLoginActivity(FingerprintLoginActivity fingerprintLoginActivity);
}
