package com.callevik.android.ui.chat;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

/**
 * Calls showChatStatus once with this activity. The runtime instance must be a ChatStatusActivity
 * or the cast fails.
 */
abstract class StatusActivityInjectBase extends BaseActivity {
  private boolean injected = false;

  StatusActivityInjectBase() {
    // Registered in the constructor so the call runs as soon as a context is available.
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
      ((ChatStatusCallback) ((wm.c_2) wm.e_2.a(this)).s2()).showChatStatus(((ChatStatusActivity) wm.e_2.a(this)));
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
