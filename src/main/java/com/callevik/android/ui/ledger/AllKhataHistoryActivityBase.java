/*
 * Injects dependencies into AllKhataAccountHistoryActivity exactly once. The constructor registers
 * a listener that calls inject() when a context becomes available, and the injected flag turns
 * repeat calls into no-ops. inject() needs this object to implement GeneratedComponentManager and
 * be an AllKhataAccountHistoryActivity, or the casts throw.
 */
package com.callevik.android.ui.ledger;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.callevik.android.ui.base.BaseActivity;

abstract class AllKhataHistoryActivityBase extends BaseActivity {
  private boolean injected = false;

  AllKhataHistoryActivityBase() {
    registerContextListener();
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((AllKhataHistoryInjector) ((dagger.hilt.internal.GeneratedComponentManager) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((AllKhataAccountHistoryActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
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
