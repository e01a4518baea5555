package com.callevik.android.forwardMessage;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

/**
 * Base for SelectedForwardActivity that runs its injection once, as soon as the activity has a
 * context.
 */
abstract class SelectedForwardActivityBase extends BaseActivity {
      private boolean injected5 = false;

      SelectedForwardActivityBase() {
        registerContextListener();
      }

      @Override
      protected void inject() {
        // The flag makes repeated calls a no-op.
        if (!injected5) {
          injected5 = true;
          ((SelectedForwardActivityInjector) ((wm.c_2) wm.e_2.a(this)).s2()).inject((SelectedForwardActivity) wm.e_2.a(this));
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
