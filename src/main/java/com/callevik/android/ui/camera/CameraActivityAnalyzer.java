package com.callevik.android.ui.camera;

import android.util.Size;

import androidx.camera.core.j0_2;
import androidx.camera.core.k0_2;
import androidx.camera.core.n1_2;

/**
 * Hands each analyzed frame to CameraActivity.onImageAnalyzed together with the activity given at
 * construction. It holds that activity strongly.
 */
public final class CameraActivityAnalyzer implements k0_2.a_2 {
  public final CameraActivity activity;

  public CameraActivityAnalyzer(CameraActivity activity) {
    this.activity = activity;
  }

  @Override
  public Size a() {
    return j0_2.a(this);
  }

  @Override
  public final void b(n1_2 imageProxy) {
    CameraActivity.onImageAnalyzed(this.activity, imageProxy);
  }
}
