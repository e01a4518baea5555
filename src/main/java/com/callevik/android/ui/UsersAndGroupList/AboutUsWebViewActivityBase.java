/*
 * Gives AboutUsWebViewActivity its Dagger Hilt injection: a context listener registered in the
 * constructor calls inject once the activity's context exists, and inject casts this to
 * GeneratedComponentManager and its component to AboutUsWebViewActivityInjector.
 */
package com.callevik.android.ui.UsersAndGroupList;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.callevik.android.ui.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class AboutUsWebViewActivityBase extends BaseActivity {
  private boolean injected = false;

  AboutUsWebViewActivityBase() {
    registerContextListener();
  }

  // Injects the activity's dependencies only once.
  @Override
  protected void inject() {
    if (!injected) {
      // Setting the flag first makes repeated calls no-ops, so fields are injected once per
      // instance.
      injected = true;
      ((AboutUsWebViewActivityInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((AboutUsWebViewActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener(){
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }
}
