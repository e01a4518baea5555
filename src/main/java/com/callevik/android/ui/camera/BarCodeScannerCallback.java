/*
 * ScannerActivityBase.inject calls this once, when the activity's context becomes available.
 */
package com.callevik.android.ui.camera;

public interface BarCodeScannerCallback {
  void onBarCodeScannerAttached(ActivityBarCodeScanner activityBarCodeScanner);
}
