package com.callevik.android.ui.caseManagement;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

abstract class CaseManagementBaseActivity extends BaseActivity {

   private boolean injected = false;

    /**
     * Registered in the constructor so injection runs when the context becomes available, before
     * onCreate.
     */
    CaseManagementBaseActivity() {
       registerContextListener();
    }
    private void registerContextListener() {
        addOnContextAvailableListener(new b.b_2() {

            @Override
            public void a(Context context) {
                inject();
            }
        });
    }

  @Override
  protected void inject() {
    // The flag keeps injection to a single run even if the listener fires again.
    if (!injected) {
      injected = true;
      ((CaseManagementInjector) ((wm.c_2) wm.e_2.a(this)).s2())
              .injectActivity((CaseManagementActivity) wm.e_2.a(this));
    }
  }


}
