package com.callevik.android.forwardMessage;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

/**
 * Base for ForwardActivity that runs its injection once, as soon as the activity has a context.
 */
abstract class ForwardActivityBase extends BaseActivity {
      private boolean injected4 = false;

      ForwardActivityBase() {
        registerContextListener();
      }

      @Override
      protected void inject() {
        // The flag makes repeated calls a no-op.
        if (!injected4) {
          injected4 = true;
          ((ForwardActivityComponent) ((wm.c_2) wm.e_2.a(this)).s2()).inject((ForwardActivity) wm.e_2.a(this));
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
