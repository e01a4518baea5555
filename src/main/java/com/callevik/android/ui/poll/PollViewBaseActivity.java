/*
 * Base activity that injects PollViewActivity's dependencies through the generated component as
 * soon as a context is available. The constructor registers that listener, and the injected flag
 * stops repeated calls of inject from running injection again.
 */
package com.callevik.android.ui.poll;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.callevik.android.ui.base.BaseActivity;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

abstract class PollViewBaseActivity extends BaseActivity {
  private boolean injected = false;
  PollViewBaseActivity() {
    registerContextListener();
  }

  // Injects the activity's dependencies once, through the generated component.
  @Override
  protected void inject() {
    if (!injected) {
      // The flag is set before injecting, so a call made during injection returns at once.
      injected = true;
      ((PollViewActivityInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this))
                .generatedComponent()).inject((PollViewActivity) UnsafeCasts.unsafeCast(this));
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
