/*
 * CameraX image analyzer that passes each frame it receives, with the activity it was built with,
 * to the static CameraActivity.onImageAnalyzed. For resolution it defers to the interface's
 * default target.
 */
package com.callevik.android.ui.camera;

import android.util.Size;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

public final class CameraActivityAnalyzer implements ImageAnalysis.Analyzer {
  public final CameraActivity activity;

  public CameraActivityAnalyzer(CameraActivity activity) {
    this.activity = activity;
  }

  @Override
  public Size getDefaultTargetResolution() {
    return ImageAnalysis.Analyzer.super.getDefaultTargetResolution();
  }

  @Override
  public final void analyze(ImageProxy imageProxy) {
    CameraActivity.onImageAnalyzed(this.activity, imageProxy);
  }
}
