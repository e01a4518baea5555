/*
 * Injection target for SelectedForwardActivity, called from SelectedForwardActivityBase.inject.
 */
package com.callevik.android.forwardMessage;

public interface SelectedForwardActivityInjector {
  void inject(SelectedForwardActivity activity);
}
