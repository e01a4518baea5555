/*
 * Activity base that runs dependency injection once, as soon as a context is available. It casts
 * itself to the generated component manager, takes its ForwardMessageActivityComponent and injects
 * itself as an ActivityForwardMessage.
 */
package com.callevik.android.forwardMessage;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.ui.base.BaseActivity;

abstract class ForwardInjectingActivity extends BaseActivity {
  /**
   * Set on the first inject call so that later calls do nothing.
   */
  private boolean injected = false;

  ForwardInjectingActivity() {
    registerContextListener();
  }

  // Injects the activity's dependencies only once.
  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((ForwardMessageActivityComponent) ((dagger.hilt.internal.GeneratedComponentManager) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((ActivityForwardMessage) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  /**
   * Registered from the constructor so that injection runs as soon as the context becomes
   * available, before code that reads the injected fields.
   */
  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }
}
