package com.callevik.android.ui.dashboard;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

import b.b_2;
import wm.c_2;
import wm.e_2;

abstract class InjectableDashboardActivity extends BaseActivity {
    /**
     * inject() can be reached more than once. This flag makes injection happen only once per
     * instance.
     */
    private boolean injected = false;

    InjectableDashboardActivity() {
       // Registered in the constructor so that injection runs as soon as a context becomes
       // available.
       registerContextListener();
    }


    @Override
    protected void inject() {
        if (!injected) {
            injected = true;
            ((DashboardActivityInjector) ((c_2) e_2.a(this)).s2()).inject((DashboardActivity) e_2.a(this));
        }

    }

    private void registerContextListener() {
        addOnContextAvailableListener(new b_2() {
            @Override
            public void a(Context context) {
                inject();
            }
        });
    }
}
