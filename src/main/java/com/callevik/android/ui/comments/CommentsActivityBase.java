package com.callevik.android.ui.comments;

import android.content.Context;

import b.b_2;

import com.callevik.android.ui.base.BaseActivity;

abstract class CommentsActivityBase extends BaseActivity {

    private boolean injected = false;

    CommentsActivityBase() {

        registerContextListener();
    }

    @Override
    protected void inject() {
        if (!injected) {
            injected = true;
            ((CommentsActivityComponent) ((wm.c_2) wm.e_2.a(this)).s2()).injectInto((CommentsActivity) wm.e_2.a(this));
        }
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new b_2() {

            @Override
            public void a(Context context) {
                CommentsActivityBase.this.inject();
            }
        });
    }
}
