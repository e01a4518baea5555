package com.callevik.android.ui.profile;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

import b.OnContextAvailableListener;
import wm.UnsafeCasts;

/**
 * Base for ProfileAdditionalDetailsActivity. Registering the listener in the constructor puts it
 * in place before any context can be delivered.
 */
abstract class ProfileAdditionalDetailsActivityBase extends BaseActivity {
    private boolean injected83 = false;

    ProfileAdditionalDetailsActivityBase() {
        registerContextListener();
    }

    @Override
    protected void inject() {
        // The flag makes injection run at most once per instance, even if inject() is called again
        // or the listener fires twice.
        if (!injected83) {
            injected83 = true;
            ((ProfileAdditionalDetailsComponent) ((wm.c_2) UnsafeCasts.unsafeCast(this)).s2()).inject((ProfileAdditionalDetailsActivity) UnsafeCasts.unsafeCast(this));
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
