/*
 * Injects the case activity's dependencies once. The constructor registers a context-available
 * listener that calls inject, which reaches the activity's generated Hilt component and passes
 * this activity, cast to CaseManagementActivity, to CaseManagementInjector.injectActivity.
 */
package com.callevik.android.ui.caseManagement;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

abstract class CaseManagementBaseActivity extends BaseActivity {

   private boolean injected = false;

    CaseManagementBaseActivity() {
       registerContextListener();
    }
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
    // The flag turns every later call into a no-op.
    if (!injected) {
      injected = true;
      ((CaseManagementInjector) ((dagger.hilt.internal.GeneratedComponentManager) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent())
              .injectActivity((CaseManagementActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }


}
