/*
 * Gives an activity a single field injection through BroadcastReportEntryPoint, triggered by a
 * context-available listener that the constructor registers, so injection runs once the activity
 * has a context. The instance must be both a GeneratedComponentManager and a
 * BroadcastReportActivity, or the casts fail at run time.
 */
package com.callevik.android.ui.alerts;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.callevik.android.ui.base.BaseActivity;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

abstract class ReportActivityBase extends BaseActivity {

    private boolean injected = false;

    ReportActivityBase() {
        super();
        registerOn();
    }

    @Override
    protected void inject() {
        if (!injected) {
            injected = true;
            ((BroadcastReportEntryPoint) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(
                    this)).generatedComponent()).inject(((BroadcastReportActivity) UnsafeCasts.unsafeCast(this)));
        }
    }

    private void registerOn() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override public void onContextAvailable(Context context) {
                        inject();
                    }
                });
    }
}
