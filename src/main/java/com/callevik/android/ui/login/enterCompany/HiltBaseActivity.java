/*
 * Base for EnterCompanyActivity that runs Hilt injection once a context becomes available. The
 * constructor registers a listener that calls inject. The activity is cast to a component manager,
 * and its component is used as an ActivityInjector.
 */
package com.callevik.android.ui.login.enterCompany;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.callevik.android.ui.base.BaseActivity;

abstract class HiltBaseActivity extends BaseActivity {

    private boolean injected = false;

    HiltBaseActivity() {
        registerContextListener();
    }

    @Override
    protected void inject() {
        // The flag turns every call after the first into a no-op, so fields are injected only
        // once.
        if (!injected) {
            injected = true;
            final dagger.hilt.internal.GeneratedComponentManager componentManager = ((dagger.hilt.internal.GeneratedComponentManager) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
            final Object component = componentManager.generatedComponent();
            ((ActivityInjector) component).injectActivity((EnterCompanyActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    private void registerContextListener() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }
}
