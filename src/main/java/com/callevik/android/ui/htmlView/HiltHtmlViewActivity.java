package com.callevik.android.ui.htmlView;

import android.content.Context;

import b.b_2;

import com.callevik.android.ui.base.BaseActivity;

/**
 * Hilt base class for {@link HTMLViewActivity}: injects the activity once a context is available.
 */
abstract class HiltHtmlViewActivity extends BaseActivity {

    private boolean injected = false;

    HiltHtmlViewActivity() {
        // Registered in the constructor so the listener is in place before the context becomes
        // available.
        registerContextListener();
    }

    @Override
    protected void inject() {
        // The guard turns repeated calls into no-ops, so onActivityReady fires once per instance.
        if(!injected){
            injected = true;
            HtmlViewActivityListener activityEntryPoint = (HtmlViewActivityListener) ((wm.c_2) wm.e_2.a(this)).s2();
            activityEntryPoint.onActivityReady((HTMLViewActivity) wm.e_2.a(this));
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
