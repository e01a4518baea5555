/*
 * Base for ActivityCreateGroup that injects it from the generated component when the activity's
 * context first becomes available. The constructor registers that listener. inject casts the
 * component to CreateGroupInjector and the activity to ActivityCreateGroup, so any other subclass
 * fails that cast.
 */
package com.callevik.android.ui.groups;

import android.content.Context;

import com.callevik.android.ActivityCreateGroup;
import com.callevik.android.ui.base.BaseActivity;

public abstract class HiltCreateGroupActivity extends BaseActivity {
  /**  @hide */
  private boolean injected = false;

  protected HiltCreateGroupActivity() {
    registerContextListener();
  }

  /**
   *  @hide
   */
  @Override
  protected void inject() {
    // The flag limits injection to a single run, even if inject is called again.
    if (!injected) {
      injected = true;
      ((CreateGroupInjector)
          ((dagger.hilt.internal.GeneratedComponentManager) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent())
          .injectCreateGroup((ActivityCreateGroup) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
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
