/*
 * Runs dependency injection once for the rich-text activity. The constructor registers a listener
 * that calls inject() when the context becomes available. inject() fetches a RichTextFieldListener
 * from the activity's component and passes it this instance cast to RichTextFieldActivity.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Injects the dependencies of {@link RichTextFieldActivity} once its context is available.
 */
abstract class RichTextFormFieldBase extends BaseActivity
{

  /**
   * Set on the first inject() call so later context callbacks do not inject again.
   */
  private boolean initialized = false;

  RichTextFormFieldBase()
  {
    registerContextListener();
  }

  @Override
  protected void inject()
  {
    if (!initialized)
    {
      initialized = true;
      RichTextFieldListener injector = (RichTextFieldListener) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent();
      injector.onRichTextFieldSelected(((RichTextFieldActivity) UnsafeCasts.unsafeCast(this)));
    }
  }

  private void registerContextListener()
  {
    addOnContextAvailableListener(new OnContextAvailableListener()
    {
      @Override
      public void onContextAvailable(Context context)
      {
        inject();
      }
    });
  }

}
