package com.callevik.android.mediaDirectory;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

abstract class MediaBaseActivity extends BaseActivity {
    private boolean injected = false;

    MediaBaseActivity() {
        // Registered in the constructor so injection runs as soon as a context is available,
        // before onCreate.
        registerContextListener();
    }

    @Override
    protected void inject() {
        // The flag keeps injection to a single run.
        if (!injected) {
            injected = true;
            ((MediaActivityInjector) ((wm.c_2) wm.e_2.a(this)).s2())
                    .injectActivity((MediaActivity) wm.e_2.a(this));
        }
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new b.b_2() {
            @Override
            public void a(Context context) {
                inject();
            }
        });
    }
}
