/*
 * Supplies dependency injection for ForgetPasswordActivity in the Hilt style. The constructor
 * registers a context-available listener; when the context arrives, the activity is cast to its
 * generated component's injector and injected once.
 */
package com.callevik.android.ui.login.forgetPassword;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.callevik.android.ui.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class ForgetPasswordActivityBase extends BaseActivity {
    /**
     * Guards inject, so later context callbacks or direct calls do not inject twice.
     */
    private boolean injected63 = false;

    ForgetPasswordActivityBase() {
        registerContextListener();
    }

    @Override
    protected void inject() {
        if (!injected63) {
            injected63 = true;
            ((ForgetPasswordActivityInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .inject((ForgetPasswordActivity) UnsafeCasts.unsafeCast(this));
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
