/*
 * Gives ActivityInvitations its Dagger Hilt injection: the constructor registers a context
 * listener whose callback runs inject, which casts this to GeneratedComponentManager, takes its
 * component as ActivityInvitationsInjector and injects the activity.
 */
package com.callevik.android.ui.UsersAndGroupList;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.callevik.android.ui.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class ActivityInvitationsBase extends BaseActivity {
  private boolean injected = false;

  ActivityInvitationsBase() {
    registerContextListener();
  }

  // Injects the activity's dependencies only once.
  @Override
  protected void inject() {
    if (!injected) {
      // Setting the flag first means the listener or any other caller injects at most once.
      injected = true;
      ((ActivityInvitationsInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((ActivityInvitations) UnsafeCasts.unsafeCast(this));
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
