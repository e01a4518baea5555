/*
 * Base of NewChatActivity that has its dependencies injected through a generated component as soon
 * as the activity's context becomes available. The constructor registers that listener, and the
 * injected flag turns any later inject call into a no-op.
 */
package com.callevik.android.staging;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class NewChatBaseActivity extends BaseActivity {

  /**
   * Set before injecting, so one instance is injected at most once.
   */
  private boolean injected = false;

  NewChatBaseActivity() {
    registerContextListener();
  }

  // Injects the activity's dependencies once, when its context becomes available
  @Override
  protected void inject() {
    if (injected) {
      return;
    }
    injected = true;
    ((NewChatComponent) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectNewChatActivity((NewChatActivity) UnsafeCasts.unsafeCast(this));
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

}
