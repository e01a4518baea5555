package com.callevik.android.ui.camera;

import android.content.Context;

import b.b_2;

import com.callevik.android.ui.base.BaseActivity;

import wm.e_2;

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
      // Throws ClassCastException unless the result of s2() implements BarCodeScannerCallback.
      BarCodeScannerCallback barCodeScanner = (BarCodeScannerCallback) ((wm.c_2) e_2.a(this)).s2();
      barCodeScanner.onBarCodeScannerAttached((ActivityBarCodeScanner) e_2.a(this));
    }
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new b_2() {
      @Override public void a(Context context) {
        inject();
      }
    });
  }
}
