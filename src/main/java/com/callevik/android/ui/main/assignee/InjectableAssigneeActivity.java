package com.callevik.android.ui.main.assignee;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

/**
 * Base that injects ActivityAssignee as soon as a context becomes available.
 */
abstract class InjectableAssigneeActivity extends BaseActivity {
  private boolean injected = false;
  InjectableAssigneeActivity() {
    super();
    registerContextListener();
  }

  /**
   * Called on construction. Injects this activity as soon as a context is available.
   */
  private void registerContextListener() {
    addOnContextAvailableListener(new b.b_2() {

      @Override
      public void a(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    // The flag limits injection to one run, even if the listener fires again or inject() is called
    // directly.
    if (injected) {
      return;
    }
    injected = true;
    ((AssigneeActivityInjector) ((wm.c_2) wm.e_2.a(this)).s2()).inject((ActivityAssignee) wm.e_2.a(this));
  }
}
