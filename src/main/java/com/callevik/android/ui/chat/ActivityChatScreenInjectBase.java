/*
 * Runs member injection for ActivityChatScreen once, when the activity first gets a context. The
 * constructor registers a context listener that calls inject(). inject() takes the activity's
 * generated component, casts it to ActivityChatScreenComponent and injects the activity.
 */
package com.callevik.android.ui.chat;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

abstract class ActivityChatScreenInjectBase extends BaseActivity {
  /**
   * Set by the first inject() call, so any later context-available callback injects nothing more.
   */
  private boolean injected = false;

  ActivityChatScreenInjectBase() {
    registerContextListener();
  }

  /**
   * Injects the Activity as required by the implementing base class.
   */
  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((ActivityChatScreenComponent) ((dagger.hilt.internal.GeneratedComponentManager) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).inject(((ActivityChatScreen) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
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
