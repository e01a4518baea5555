/*
 * Injects SearchResultsActivity's members through Hilt once the activity has a context, from a
 * listener added in the constructor. The injected flag turns any later inject() call into a no-op.
 */
package com.callevik.android.ui.search;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

import androidx.activity.contextaware.OnContextAvailableListener;

public abstract class SearchResultsActivityBase extends BaseActivity {
    private boolean injected = false;

    SearchResultsActivityBase() {
        super();
        // Inject as soon as a context is attached to the activity
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                SearchResultsActivityBase.this.inject();
            }
        });
    }

    @Override
    protected void inject() {
        if (!this.injected) {
            // The flag is set before injecting so a repeat call returns early. The runtime object
            // must be a GeneratedComponentManager whose component implements
            // SearchResultsActivityInjector, or the casts throw ClassCastException.
            this.injected = true;
            ((SearchResultsActivityInjector)((GeneratedComponentManager)UnsafeCasts.unsafeCast(this)).generatedComponent()).injectActivity((SearchResultsActivity)UnsafeCasts.unsafeCast(this));
        }

    }
}
