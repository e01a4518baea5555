package com.callevik.android.ui.camera;

import android.util.Size;

import androidx.camera.core.j0_2;
import androidx.camera.core.k0_2;
import androidx.camera.core.n1_2;

/**
 * Hands each frame to CameraFragment.analyzeFrame together with the fragment given at
 * construction. It holds that fragment strongly.
 */
public final class CameraFragmentAnalyzer implements k0_2.a_2 {
  public final CameraFragment fragment;

  public CameraFragmentAnalyzer(CameraFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public Size a() {
    return j0_2.a(this);
  }

  @Override
  public final void b(n1_2 imageProxy) {
    CameraFragment.analyzeFrame(this.fragment, imageProxy);
  }
}
