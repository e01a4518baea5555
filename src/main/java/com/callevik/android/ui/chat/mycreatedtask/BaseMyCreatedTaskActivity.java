package com.callevik.android.ui.chat.mycreatedtask;

import android.content.Context;

import b.OnContextAvailableListener;

import com.callevik.android.ui.base.BaseActivity;

abstract class BaseMyCreatedTaskActivity extends BaseActivity {
    /**
     * Makes inject() run once per instance: only the first call builds the component and injects
     * the activity.
     */
    private boolean injected = false;

    BaseMyCreatedTaskActivity() {
        // Registered in the constructor so injection happens as soon as a context is available,
        // before onCreate code reads the injected presenter.
        registerContextListener();
    }

    @Override
    protected void inject() {
        if (!injected) {
            injected = true;
            MyCreatedTaskComponent component = (MyCreatedTaskComponent) ((wm.c_2) wm.e_2.a(this)).s2();
            component.inject((MyCreatedTaskActivity) wm.e_2.a(this));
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
