/*
 * Injects dependencies into the feed-and-post activity through Hilt's generated component. The
 * constructor registers a context-available listener, and the first time the activity gets a
 * context the component, as a FeedAndPostActivityListener, attaches this activity. The isInjected
 * flag stops any later call from injecting again.
 */
package com.callevik.android.ui.feedPost;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.callevik.android.ui.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class BaseFeedPostActivity extends BaseActivity {

    private boolean isInjected = false;

    BaseFeedPostActivity() {
        registerContextListener();
    }

    /**
     * Injects the activity's dependencies once.
     */
    @Override
    protected void inject() {
        if (!isInjected) {
            isInjected = true;
            // Assumes the concrete subclass implements GeneratedComponentManager; otherwise this
            // cast throws ClassCastException.
            FeedAndPostActivityListener injector = (FeedAndPostActivityListener) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent();
            injector.attachActivity((FeedAndPostActivity) UnsafeCasts.unsafeCast(this));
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
