/*
 * Base of ShareChartActivity that has its dependencies injected through a generated component once
 * the activity's context becomes available. The constructor registers that listener, and the
 * injected flag makes any repeat inject call return immediately.
 */
package com.callevik.android.staging;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

  abstract class ShareChartBaseActivity extends BaseActivity {

  /**
   * Set before injecting, so one instance is injected at most once.
   */
  private boolean injected = false;

  ShareChartBaseActivity() {
    registerContextListener();
  }

  // Injects the activity's dependencies once, when its context becomes available
  @Override
  protected void inject() {
    if (injected) {
      return;
    }
    injected = true;
    ((ShareChartComponent) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectShareChartActivity((ShareChartActivity) UnsafeCasts.unsafeCast(this));
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

}
