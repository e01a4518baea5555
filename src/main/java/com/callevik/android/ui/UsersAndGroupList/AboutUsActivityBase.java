/*
 * Gives AboutUsActivity its Dagger Hilt injection: the constructor registers a context listener,
 * and when the activity's context becomes available the listener calls inject, which casts this to
 * GeneratedComponentManager, takes its component as AboutUsActivityInjector and injects the
 * activity.
 */
package com.callevik.android.ui.UsersAndGroupList;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.callevik.android.ui.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class AboutUsActivityBase extends BaseActivity {
  private boolean injected = false;

  AboutUsActivityBase() {
    registerContextListener();
  }

  // Injects the activity's dependencies only once.
  @Override
  protected void inject() {
    if (!injected) {
      // The flag is set before injecting so a second call, from the listener or elsewhere, does
      // nothing.
      injected = true;
      ((AboutUsActivityInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((AboutUsActivity) UnsafeCasts.unsafeCast(this));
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
