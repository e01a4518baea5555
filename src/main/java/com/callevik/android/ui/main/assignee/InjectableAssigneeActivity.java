package com.callevik.android.ui.main.assignee;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

/**
 * Base activity that injects dependencies into its ActivityAssignee subclass as soon as a context
 * is available. The constructor registers a listener for that moment. inject() calls the
 * component's injector no more than once, guarded by the injected flag.
 */
abstract class InjectableAssigneeActivity extends BaseActivity {
  private boolean injected = false;
  InjectableAssigneeActivity() {
    super();
    registerContextListener();
  }

  /**
   * Called on construction. Injects this activity as soon as a context is available.
   */
  private void registerContextListener() {
    addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {

      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    if (injected) {
      return;
    }
    // The flag is set before the injector runs, so any repeat call returns early, even one made
    // during injection.
    injected = true;
    ((AssigneeActivityInjector) ((dagger.hilt.internal.GeneratedComponentManager) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((ActivityAssignee) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
  }
}
