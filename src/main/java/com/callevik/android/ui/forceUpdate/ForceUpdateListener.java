/*
 * Callback that receives a ForceUpdateActivity instance to act on.
 */
package com.callevik.android.ui.forceUpdate;

public interface ForceUpdateListener {
  void onForceUpdate(ForceUpdateActivity ForceUpdateActivity);
}
