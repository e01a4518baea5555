package com.callevik.android.ui.login.signUp;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

import wm.e_2;

public abstract class SignUpSuccessfulActivityBase extends BaseActivity {
  private boolean injected = false;

  /**
   * The listener is registered in the constructor, so injection runs when the context becomes
   * available, before onCreate.
   */
  SignUpSuccessfulActivityBase() {
    registerContextListener();
  }

  @Override
  protected void inject() {
    // The flag limits injection to one run even if inject() is called again.
    if (!injected) {
      injected = true;
      ((SignUpSuccessfulActivityInjector) ((wm.c_2) e_2.a(
          this)).s2()).injectSignUpSuccessful(((SignUpSuccessfulActivity) e_2.a(this)));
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
