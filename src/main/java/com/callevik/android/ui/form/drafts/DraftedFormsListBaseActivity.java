/*
 * Gives DraftedFormsListActivity Hilt member injection: the constructor registers a listener that
 * calls inject once the activity's context becomes available, and inject asks the activity's
 * component to fill in its members.
 */
package com.callevik.android.ui.form.drafts;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.callevik.android.ui.base.BaseActivity;

import dagger.hilt.internal.UnsafeCasts;

public abstract class DraftedFormsListBaseActivity extends BaseActivity {

  private boolean injected = false;

  DraftedFormsListBaseActivity() {
    _init();
  }

  private void _init() {
    // Injects members as soon as the activity context becomes available.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    // The flag makes inject run at most once, even if it is also called from elsewhere.
    if (!injected) {
      injected = true;
      ((DraftedFormsListActivityInjector) ((dagger.hilt.internal.GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())
          .inject((DraftedFormsListActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
