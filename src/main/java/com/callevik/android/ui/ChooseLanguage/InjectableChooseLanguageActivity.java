package com.callevik.android.ui.ChooseLanguage;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

abstract class InjectableChooseLanguageActivity extends BaseActivity {

    /**
     * Guards inject so that repeated calls inject only once.
     */
    private boolean injected10 = false;

    InjectableChooseLanguageActivity() {
        // Registered in the constructor so injection runs as soon as a context becomes available,
        // before onCreate uses the injected fields.
        registerContextListener();
    }

    @Override
    protected void inject() {
        if (!injected10) {
            injected10 = true;
            ((ChooseLanguageActivityInjector) ((wm.c_2) wm.e_2.a(this)).s2()).injectActivity((ChooseLanguageActivity) wm.e_2.a(this));
        }
    }

    /**
     * Registers a listener that runs the injection once a context is available.
     */
    private void registerContextListener() {
        addOnContextAvailableListener(new b.b_2() {
            @Override
            public void a(Context context) {
                InjectableChooseLanguageActivity.this.inject();
            }
        });
    }
}
