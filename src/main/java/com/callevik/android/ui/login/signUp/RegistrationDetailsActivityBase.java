/*
 * Runs Hilt member injection for the registration details activity once a context is available.
 * The constructor registers a listener that calls inject. The injected flag turns every later call
 * into a no-op, so injection happens at most once per instance.
 */
package com.callevik.android.ui.login.signUp;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

import dagger.hilt.internal.UnsafeCasts;

public abstract class RegistrationDetailsActivityBase extends BaseActivity {
  private boolean injected = false;

  RegistrationDetailsActivityBase() {
    registerContextListener();
  }

  @Override
  protected void inject() {
    if (!injected) {
      // The flag is set before injecting, so a repeated inject call cannot inject twice.
      injected = true;
      ((RegistrationDetailsActivityInjector) ((dagger.hilt.internal.GeneratedComponentManager) UnsafeCasts.unsafeCast(
          this)).generatedComponent()).injectRegistrationDetails(((RegistrationDetailsActivity) UnsafeCasts.unsafeCast(this)));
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
