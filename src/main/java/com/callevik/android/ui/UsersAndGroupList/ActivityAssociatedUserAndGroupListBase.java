/*
 * Supplies Dagger Hilt injection for ActivityAssociatedUserAndGroupList, which lives in another
 * package, so this class must be public and its constructor at least protected. The constructor
 * registers a context listener; when the context becomes available, inject casts this to
 * GeneratedComponentManager and its component to ActivityAssociatedUserAndGroupListInjector, then
 * injects the activity.
 */
package com.callevik.android.ui.UsersAndGroupList;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.callevik.android.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class ActivityAssociatedUserAndGroupListBase extends BaseActivity {
  private boolean injected = false;

  protected ActivityAssociatedUserAndGroupListBase() {
    registerContextListener();
  }

  // Injects the activity's dependencies only once.
  @Override
  protected void inject() {
    if (!injected) {
      // Set before injecting so any later call skips it.
      injected = true;
      ((ActivityAssociatedUserAndGroupListInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((ActivityAssociatedUserAndGroupList) UnsafeCasts.unsafeCast(this));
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
