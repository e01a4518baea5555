package com.callevik.android.ui.login.signUp;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

import wm.e_2;

public abstract class RegistrationDetailsActivityBase extends BaseActivity {
  private boolean injected = false;

  /**
   * The listener is registered in the constructor, so injection runs as soon as a context is
   * available, before onCreate.
   */
  RegistrationDetailsActivityBase() {
    registerContextListener();
  }

  @Override
  protected void inject() {
    // The flag limits injection to one run, whichever path calls inject() first.
    if (!injected) {
      injected = true;
      ((RegistrationDetailsActivityInjector) ((wm.c_2) e_2.a(
          this)).s2()).injectRegistrationDetails(((RegistrationDetailsActivity) e_2.a(this)));
    }
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new b.b_2(){
      @Override
      public void a(Context context) {
        inject();
      }
    });
  }
}
