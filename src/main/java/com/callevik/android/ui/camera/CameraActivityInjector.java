/*
 * Member-injection entry point; CameraActivityBase casts its generated component to this once per
 * activity.
 */
package com.callevik.android.ui.camera;

public interface CameraActivityInjector {
  void injectActivity(CameraActivity instance);
}
