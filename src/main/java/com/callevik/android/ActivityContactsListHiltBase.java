/*
 * Injects dependencies into an ActivityContactsList once. The constructor registers a listener
 * that calls inject() when the activity's context becomes available. inject() then hands this
 * activity to the generated component's injector.
 */
package com.callevik.android;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.callevik.android.ui.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class ActivityContactsListHiltBase extends BaseActivity {
  ActivityContactsListHiltBase() {
    registerContextListener();
  }

  private boolean contextInjected = false;

  @Override
  protected void inject() {
    // Runs the injection only once
    if (!contextInjected) {
      // This flag is set before the injector runs, so a throwing injection is not retried. The
      // casts below throw ClassCastException unless this object implements
      // GeneratedComponentManager and is an ActivityContactsList.
      contextInjected = true;
      ((ActivityContactsListInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectActivityContactsList((ActivityContactsList) UnsafeCasts.unsafeCast(this));
    }
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }
}
