/*
 * Base for ActivityTagGroupDetail that injects it from the generated component when the activity's
 * context first becomes available. The constructor registers that listener. inject casts the
 * component to TagGroupDetailInjector and the activity to ActivityTagGroupDetail, so another
 * subclass fails that cast.
 */
package com.callevik.android.ui.groups;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

abstract class HiltTagGroupDetailActivity extends BaseActivity {
  /**  @hide */
  private boolean injected = false;

  HiltTagGroupDetailActivity() {
    registerContextListener();
  }

  /**
   *  @hide
   */
  @Override
  protected void inject() {
    // The flag limits injection to a single run, even if inject is called again.
    if (!injected) {
      injected = true;
      ((TagGroupDetailInjector)
          ((dagger.hilt.internal.GeneratedComponentManager) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent())
          .injectTagGroupDetail((ActivityTagGroupDetail) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  /**
   * Injects this activity once a context is available.
   */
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
