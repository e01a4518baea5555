/*
 * Callback that receives a CreatedTaskInstancesFragment once it is attached.
 */
package com.callevik.android.ui.chat;

public interface CreatedTaskInstancesCallback {
  void onFragmentAttached(CreatedTaskInstancesFragment f);
}
