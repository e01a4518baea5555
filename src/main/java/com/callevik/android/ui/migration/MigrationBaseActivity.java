package com.callevik.android.ui.migration;

import android.content.Context;

import b.b_2;

import com.callevik.android.ui.base.BaseActivity;

import wm.c_2;
import wm.e_2;

abstract class MigrationBaseActivity extends BaseActivity {
    private boolean contextInjected = false;


    // Dependencies are injected once the context becomes available.
    MigrationBaseActivity(){
        super();
        registerContextListener();
    }

    @Override
    protected void inject() {
        if (!contextInjected){
            contextInjected = true;
            ((MigrationActivityInjector) ((c_2) e_2.a(this)).s2())
                    .injectActivity(
                            (MigrationActivity) e_2.a(this)
                    );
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
