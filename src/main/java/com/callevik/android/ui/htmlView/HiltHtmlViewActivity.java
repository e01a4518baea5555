/*
 * Injects the HTML view activity through Hilt once it has a context. The constructor registers a
 * context-available listener, which calls inject; inject casts the generated component to
 * HtmlViewActivityListener and passes this activity to onActivityReady as an HTMLViewActivity.
 */
package com.callevik.android.ui.htmlView;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.callevik.android.ui.base.BaseActivity;

/**
 * Hilt base class for {@link HTMLViewActivity}: injects the activity once a context is available.
 */
abstract class HiltHtmlViewActivity extends BaseActivity {

    private boolean injected = false;

    HiltHtmlViewActivity() {
        registerContextListener();
    }

    @Override
    protected void inject() {
        // The injected flag makes any later call, from the listener or a subclass, do nothing.
        if(!injected){
            injected = true;
            HtmlViewActivityListener activityEntryPoint = (HtmlViewActivityListener) ((dagger.hilt.internal.GeneratedComponentManager) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent();
            activityEntryPoint.onActivityReady((HTMLViewActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

}
