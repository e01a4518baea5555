/*
 * Runs Hilt member injection for the sign-up details activity when its context becomes available.
 * The constructor registers a listener that calls inject. The injected flag makes inject run its
 * body at most once per instance, however often it is called.
 */
package com.callevik.android.ui.login.signUp;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

import dagger.hilt.internal.UnsafeCasts;

abstract class SignUpDetailsActivityBase extends BaseActivity {
  private boolean injected = false;

  SignUpDetailsActivityBase() {
    registerContextListener();
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((SignUpDetailsActivityInjector) ((dagger.hilt.internal.GeneratedComponentManager) UnsafeCasts.unsafeCast(
          this)).generatedComponent()).injectSignUpDetails(((SignUpDetailsActivity) UnsafeCasts.unsafeCast(this)));
    }
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener(){
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }
}
