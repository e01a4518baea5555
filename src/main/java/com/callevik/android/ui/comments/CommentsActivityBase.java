/*
 * Injects the comments activity through its Hilt component as soon as the activity has a context,
 * using a listener registered while the object is constructed.
 */
package com.callevik.android.ui.comments;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.callevik.android.ui.base.BaseActivity;

abstract class CommentsActivityBase extends BaseActivity {

    private boolean injected = false;

    CommentsActivityBase() {

        // The listener is registered in the constructor so that it is in place before the
        // activity's context becomes available and the listener fires.
        registerContextListener();
    }

    @Override
    protected void inject() {
        if (!injected) {
            // The flag is set before the injection call, so any later call to inject does nothing.
            injected = true;
            ((CommentsActivityComponent) ((dagger.hilt.internal.GeneratedComponentManager) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).injectInto((CommentsActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {

            @Override
            public void onContextAvailable(Context context) {
                CommentsActivityBase.this.inject();
            }
        });
    }
}
