/*
 * Base for ActivityCreateGroupAddMember that hands it to the generated component once the
 * activity's context first becomes available. The constructor registers that listener. inject
 * casts the component to GroupAddMemberListener and the activity to ActivityCreateGroupAddMember,
 * so another subclass fails that cast.
 */
package com.callevik.android.ui.groups;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

abstract class HiltCreateGroupAddMemberActivity extends BaseActivity {
  /**  @hide */
  private boolean injected = false;

  HiltCreateGroupAddMemberActivity() {
    registerContextListener();
  }

  /**
   *  @hide
   */
  @Override
  protected void inject() {
    // The flag limits the component call to a single run, even if inject is called again.
    if (!injected) {
      injected = true;
      ((GroupAddMemberListener)
          ((dagger.hilt.internal.GeneratedComponentManager) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent())
          .onGroupMemberAdded((ActivityCreateGroupAddMember) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  /**
   * Injects this activity once a context is available.
   */
  private void registerContextListener() {
    addOnContextAvailableListener(
        new androidx.activity.contextaware.OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
  }
}
