/*
 * Injects JoinTagActivity's dependencies through the generated component as soon as a context
 * becomes available. The constructor registers a context listener that calls inject(), and the
 * injected flag makes any later call a no-op.
 */
package com.callevik.android.ui.tag;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.callevik.android.ui.base.BaseActivity;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

abstract class JoinTagActivityBase extends BaseActivity {

  private boolean injected = false;

  JoinTagActivityBase() {
    registerContextListener();
  }

  @Override
  protected void inject() {
    // Injects dependencies only once
    if (!injected) {
      injected = true;

      ((JoinTagInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())
          .inject((JoinTagActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  // Injects as soon as a context becomes available
  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

}
