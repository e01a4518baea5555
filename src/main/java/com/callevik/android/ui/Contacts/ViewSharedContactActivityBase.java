package com.callevik.android.ui.Contacts;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

/**
 * Injects ViewSharedContactActivity through the activity component once a context is available.
 */
abstract class ViewSharedContactActivityBase extends BaseActivity {
  private boolean injected = false;

  ViewSharedContactActivityBase() {
    registerContextListener();
  }

  @Override
  protected void inject() {
    // Runs once, whether it is reached from the listener or directly.
    if (!injected) {
      injected = true;
      ((ContactsActivityInjector)
          ((dagger.hilt.internal.GeneratedComponentManager) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent())
          .injectViewSharedContactActivity((ViewSharedContactActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  private void registerContextListener() {
    addOnContextAvailableListener(
        new androidx.activity.contextaware.OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
  }
}
