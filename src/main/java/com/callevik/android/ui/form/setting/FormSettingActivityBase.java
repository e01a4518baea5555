package com.callevik.android.ui.form.setting;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

/**
 * Injects FormSettingActivity through the activity component once a context is available.
 */
abstract class FormSettingActivityBase extends BaseActivity {
  private boolean injected = false;

  FormSettingActivityBase() {
    registerContextListener();
  }

  @Override
  protected void inject() {
    // Runs once, whether it is reached from the listener or directly.
    if (!injected) {
      injected = true;
      ((FormSettingActivityInjector)
          ((dagger.hilt.internal.GeneratedComponentManager) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent())
          .injectMembers((FormSettingActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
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
