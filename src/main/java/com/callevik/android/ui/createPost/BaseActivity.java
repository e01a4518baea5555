package com.callevik.android.ui.createPost;

import android.content.Context;

abstract class BaseActivity extends com.callevik.android.ui.base.BaseActivity {
  private boolean injected = false;

  /**
   * Injection is registered in the constructor, so the presenter is set once the context is
   * available, before onCreate runs.
   */
  BaseActivity() {
    _registerOnContextAvailableListener();
  }

  private void _registerOnContextAvailableListener() {
    addOnContextAvailableListener(new b.b_2() {
      @Override
      public void a(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    // Guards against a second injection, whether it comes from the listener or a direct inject()
    // call.
    if (injected) {
      return;
    }
    injected = true;
    ((CreatePostInjector) ((wm.c_2) wm.e_2.a(this)).s2()).inject((CreatePostActivity) wm.e_2.a(this));
  }
}
