package com.callevik.android.ui.login.enterCompany;

import android.content.Context;

import b.b_2;

import com.callevik.android.ui.base.BaseActivity;

/**
 * Injects EnterCompanyActivity once, as soon as a context is available.
 */
abstract class HiltBaseActivity extends BaseActivity {

    private boolean injected = false;

    HiltBaseActivity() {
        // The listener is registered in the constructor so injection happens before onCreate reads
        // preferences.
        registerContextListener();
    }

    @Override
    protected void inject() {
        // The flag keeps injection from running twice.
        if (!injected) {
            injected = true;
            final wm.c_2 componentManager = ((wm.c_2) wm.e_2.a(this));
            final Object component = componentManager.s2();
            ((ActivityInjector) component).injectActivity((EnterCompanyActivity) wm.e_2.a(this));
        }
    }

    private void registerContextListener() {
        this.addOnContextAvailableListener(new b_2() {
            @Override
            public void a(Context context) {
                inject();
            }
        });
    }
}
