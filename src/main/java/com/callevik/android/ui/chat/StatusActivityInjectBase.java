/*
 * Runs a one-time setup step for ChatStatusActivity when the activity first gets a context. The
 * constructor registers a listener that calls inject(). inject() casts the generated component to
 * ChatStatusCallback and calls showChatStatus with this activity.
 */
package com.callevik.android.ui.chat;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

abstract class StatusActivityInjectBase extends BaseActivity {
  /**
   * Flipped on the first inject() call, so repeated context callbacks do not repeat the step.
   */
  private boolean injected = false;

  StatusActivityInjectBase() {
    registerContextListener();
  }

  /**
   * Injects the Activity as required by the implementing base class.
   */
  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((ChatStatusCallback) ((dagger.hilt.internal.GeneratedComponentManager) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).showChatStatus(((ChatStatusActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
    }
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
