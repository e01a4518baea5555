/*
 * Injects an activity once, as soon as its context is available. The constructor registers a
 * context listener, and that listener calls inject. inject casts the generated component and
 * passes this activity to it.
 */
package com.callevik.android.adapters;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

abstract class BaseHiltActivity extends BaseActivity {
    private boolean injected2 = false;
    @Override
    protected void inject() {
        // Only the first call injects, so a later context callback does nothing.
        if (!injected2) {
            injected2 = true;
            ((TileSelectionListener) ((dagger.hilt.internal.GeneratedComponentManager) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .onTileSelected((TileActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }
    BaseHiltActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(
                new androidx.activity.contextaware.OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        inject();
                    }
                });
    }
}
