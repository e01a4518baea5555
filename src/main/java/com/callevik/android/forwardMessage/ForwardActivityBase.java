/*
 * Connects an activity to its Hilt component. The constructor registers a context-available
 * listener, and when a context first arrives that listener calls inject, which looks up the
 * component and injects the concrete ForwardActivity at most once.
 */
package com.callevik.android.forwardMessage;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

abstract class ForwardActivityBase extends BaseActivity {
      /**
       * Set on the first inject call, so any later call does nothing.
       */
      private boolean injected4 = false;

      ForwardActivityBase() {
        registerContextListener();
      }

      @Override
      protected void inject() {
        if (!injected4) {
          injected4 = true;
          ((ForwardActivityComponent) ((dagger.hilt.internal.GeneratedComponentManager) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((ForwardActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
      }

      private void registerContextListener() {
        // Injection waits for this callback because the component is fetched from the activity
        // itself, which has no context while it is being constructed.
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
      }
    }
