package com.callevik.android.ui.form.drafts;

import android.content.Context;

import b.b_2;

import com.callevik.android.ui.base.BaseActivity;

import wm.e_2;

public abstract class DraftedFormsListBaseActivity extends BaseActivity {

  private boolean injected = false;

  /**
   * Registers the listener at construction so injection runs once a context exists, not inside the
   * constructor.
   */
  DraftedFormsListBaseActivity() {
    _init();
  }

  private void _init() {
    // Injects members as soon as the activity context becomes available.
    addOnContextAvailableListener(new b_2() {
      @Override
      public void a(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    // Repeat calls from the listener or subclasses are no-ops.
    if (!injected) {
      injected = true;
      ((DraftedFormsListActivityInjector) ((wm.c_2) e_2.a(this)).s2())
          .inject((DraftedFormsListActivity) e_2.a(this));
    }
  }
}
