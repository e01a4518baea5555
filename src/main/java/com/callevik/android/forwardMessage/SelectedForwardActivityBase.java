/*
 * Connects an activity to its component. A context-available listener registered in the
 * constructor calls inject, which injects the concrete SelectedForwardActivity through
 * SelectedForwardActivityInjector at most once.
 */
package com.callevik.android.forwardMessage;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

abstract class SelectedForwardActivityBase extends BaseActivity {
      /**
       * Turned on by the first inject call, so any repeat call does nothing.
       */
      private boolean injected5 = false;

      SelectedForwardActivityBase() {
        registerContextListener();
      }

      @Override
      protected void inject() {
        if (!injected5) {
          injected5 = true;
          ((SelectedForwardActivityInjector) ((dagger.hilt.internal.GeneratedComponentManager) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((SelectedForwardActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
      }

      private void registerContextListener() {
        // The component is obtained from this activity, so injection is deferred until a context
        // is available rather than done during construction.
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
      }
    }
