/*
 * Declares the single call that injects dependencies into an ExpiryDetailsActivity.
 */
package com.callevik.android.ui.login;

public interface ExpiryDetailsInjector {
    void injectExpiryDetailsActivity(ExpiryDetailsActivity expiryDetailsActivity);
}
