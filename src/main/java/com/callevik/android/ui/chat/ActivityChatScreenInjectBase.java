package com.callevik.android.ui.chat;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

/**
 * Injects ActivityChatScreen once. The runtime instance must be an ActivityChatScreen or the cast
 * fails.
 */
abstract class ActivityChatScreenInjectBase extends BaseActivity {
  private boolean injected = false;

  ActivityChatScreenInjectBase() {
    // Registered in the constructor so injection runs as soon as a context is available.
    registerContextListener();
  }

  /**
   * Injects the Activity as required by the implementing base class.
   */
  @Override
  protected void inject() {
    // The flag turns any later call into a no-op.
    if (!injected) {
      injected = true;
      ((ActivityChatScreenComponent) ((wm.c_2) wm.e_2.a(this)).s2()).inject(((ActivityChatScreen) wm.e_2.a(this)));
    }
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new b.b_2() {
      @Override
      public void a(Context context) {
        inject();
      }
    });
  }
}
