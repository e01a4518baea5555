/*
 * Injects the group grid view activity's dependencies once, through the Hilt component that the
 * activity exposes. The constructor registers a context-available listener, so injection happens
 * before subclasses touch injected fields; later calls to inject do nothing.
 */
package com.callevik.android.ui.chat.gridview;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.callevik.android.ui.base.BaseActivity;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class GroupGridViewBaseActivity extends BaseActivity {
    private boolean injected = false;


    GroupGridViewBaseActivity() {
        registerContextListener();
    }

    @Override
    protected void inject() {
        if (!injected) {
            // The flag is set before the component call, so a repeated callback or a direct call
            // cannot inject twice.
            injected = true;
            ((GroupGridViewActivityInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this))
                    .generatedComponent()).inject((GroupGridViewActivity) UnsafeCasts.unsafeCast(this));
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
