/*
 * CameraX image analyzer that passes each frame it receives, with the fragment it was built with,
 * to the static CameraFragment.analyzeFrame. For resolution it defers to the interface's default
 * target.
 */
package com.callevik.android.ui.camera;

import android.util.Size;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

public final class CameraFragmentAnalyzer implements ImageAnalysis.Analyzer {
  public final CameraFragment fragment;

  public CameraFragmentAnalyzer(CameraFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public Size getDefaultTargetResolution() {
    return ImageAnalysis.Analyzer.super.getDefaultTargetResolution();
  }

  @Override
  public final void analyze(ImageProxy imageProxy) {
    CameraFragment.analyzeFrame(this.fragment, imageProxy);
  }
}
