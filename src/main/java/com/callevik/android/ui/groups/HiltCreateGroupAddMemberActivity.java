package com.callevik.android.ui.groups;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

abstract class HiltCreateGroupAddMemberActivity extends BaseActivity {
  /**  @hide */
  private boolean injected = false;

  /**
   * Registering in the constructor ensures the listener exists before any context-available
   * callback for this instance.
   */
  HiltCreateGroupAddMemberActivity() {
    registerContextListener();
  }

  /**
   *  @hide
   */
  @Override
  protected void inject() {
    // One run only. The component must implement GroupAddMemberListener, whose onGroupMemberAdded
    // receives this activity.
    if (!injected) {
      injected = true;
      ((GroupAddMemberListener)
          ((wm.c_2) wm.e_2.a(this)).s2())
          .onGroupMemberAdded((ActivityCreateGroupAddMember) wm.e_2.a(this));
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
