package com.callevik.android.ui.groups;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

abstract class HiltGroupMemberToAddActivity extends BaseActivity {
  /**  @hide */
  private boolean injected = false;

  /**
   * Registering in the constructor ensures the listener exists before any context-available
   * callback for this instance.
   */
  HiltGroupMemberToAddActivity() {
    registerContextListener();
  }

  /**
   *  @hide
   */
  @Override
  protected void inject() {
    // The flag limits injection to one run, even if inject is reached both from the listener and
    // directly.
    if (!injected) {
      injected = true;
      ((MemberToAddListInjector)
          ((wm.c_2) wm.e_2.a(this)).s2())
          .injectMemberToAddList((ActivityGroupMemberToAddList) wm.e_2.a(this));
    }
  }

  /**
   * Injects this activity once a context is available.
   */
  private void registerContextListener() {
    addOnContextAvailableListener(
        new b.b_2() {
          @Override
          public void a(Context context) {
            inject();
          }
        });
  }
}
