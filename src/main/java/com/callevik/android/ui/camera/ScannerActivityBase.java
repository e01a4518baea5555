package com.callevik.android.ui.camera;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.callevik.android.ui.base.BaseActivity;

import dagger.hilt.internal.UnsafeCasts;

abstract class ScannerActivityBase extends BaseActivity {
  ScannerActivityBase() {
    // Registered in the constructor, so injection is driven by the context-available callback.
    registerContextListener();
  }

  private boolean injected = false;

  // Runs member injection only once, as soon as a context is available.
  @Override
  protected void inject() {
    // The flag turns repeated callbacks or direct calls into no-ops.
    if (!injected) {
      injected = true;
      // Throws ClassCastException unless the result of generatedComponent() implements BarCodeScannerCallback.
      BarCodeScannerCallback barCodeScanner = (BarCodeScannerCallback) ((dagger.hilt.internal.GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent();
      barCodeScanner.onBarCodeScannerAttached((ActivityBarCodeScanner) UnsafeCasts.unsafeCast(this));
    }
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override public void onContextAvailable(Context context) {
        inject();
      }
    });
  }
}
