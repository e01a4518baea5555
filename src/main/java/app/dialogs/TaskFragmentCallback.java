/*
 * Callback that receives the MyCreatedTaskFragment instance through onTaskCreated.
 */
package app.dialogs;

import com.callevik.android.Fragments.MyCreatedTaskFragment;

public interface TaskFragmentCallback {
  void onTaskCreated(MyCreatedTaskFragment fragment);
}
