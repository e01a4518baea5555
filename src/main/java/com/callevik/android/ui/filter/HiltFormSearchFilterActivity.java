/*
 * Base activity that injects a FormSearchFilterActivity, once, as soon as its context is
 * available, by passing it to the component's onSearchFilterRequested.
 */
package com.callevik.android.ui.filter;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.callevik.android.ui.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class HiltFormSearchFilterActivity extends BaseActivity {
    /**
     * Keeps the injection to a single run even if inject is called again.
     */
    private boolean injected36 = false;
    HiltFormSearchFilterActivity() {
        // Registered in the constructor so the listener exists before the activity's context
        // becomes available.
        this.registerContextListener();
    }
    @Override
    protected void inject() {
        if (!this.injected36) {
            this.injected36 = true;
            ((FormSearchFilterListener) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).onSearchFilterRequested((FormSearchFilterActivity) UnsafeCasts.unsafeCast(this));
        }
    }
    private void registerContextListener() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                HiltFormSearchFilterActivity.this.inject();
            }
        });
    }
}
