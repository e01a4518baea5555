/*
 * Injects GalleryActivity through GalleryActivityInjector as soon as the activity has a context.
 * The constructor registers a listener that calls inject when the context becomes available, and
 * the injected flag makes later calls return without doing anything.
 */
package com.callevik.android.ui.mediaGroupMember.gallery;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import com.callevik.android.ui.base.BaseActivity;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class GalleryActivityBase extends BaseActivity {
  private boolean injected = false;

  GalleryActivityBase() {
    registerContextListener();
  }

  @Override
  protected void inject() {
    if (injected) {
      return;
    }
    // The flag is set before the call, so re-entry does nothing. The casts throw
    // ClassCastException if this object is not a GeneratedComponentManager whose component
    // implements GalleryActivityInjector.
    injected = true;
    ((GalleryActivityInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectGalleryActivity(((GalleryActivity) UnsafeCasts.unsafeCast(this)));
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
