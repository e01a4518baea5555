/*
 * Runs dependency injection for the create-post screen once, as soon as the activity has a
 * context, by asking the generated component manager for its component and using it as a
 * CreatePostInjector on this activity. It registers the hook from its constructor, so injection
 * happens before the subclass uses injected members.
 */
package com.callevik.android.ui.createPost;

import android.content.Context;

abstract class BaseActivity extends com.callevik.android.ui.base.BaseActivity {
  private boolean injected = false;

  BaseActivity() {
    _registerOnContextAvailableListener();
  }

  private void _registerOnContextAvailableListener() {
    addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    // Guards against injecting twice if the context-available callback fires again or a subclass
    // calls inject itself.
    if (injected) {
      return;
    }
    injected = true;
    ((CreatePostInjector) ((dagger.hilt.internal.GeneratedComponentManager) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((CreatePostActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
  }
}
