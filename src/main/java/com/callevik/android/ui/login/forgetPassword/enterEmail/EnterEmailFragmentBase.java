/*
 * Connects the enter-email fragment to Hilt. On the first attach it wraps the host context, lazily
 * builds one FragmentComponentManager, casts the component to EnterEmailRouter and passes this
 * fragment to onEmailSubmitted. getContext, the layout inflater and the default ViewModel factory
 * all go through the same component and wrapper. A later attach to another activity fails the
 * state check.
 */
package com.callevik.android.ui.login.forgetPassword.enterEmail;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import login.LoginFragment;

import ui.login.forgetpassword.EnterEmailRouter;

abstract class EnterEmailFragmentBase extends LoginFragment implements GeneratedComponentManagerHolder {
  /**
   * When true, getContext returns the cached wrapper even once the host context is null.
   */
  private boolean contextFallbackAllowed;

  /**
   * Volatile so the double-checked lock publishes a fully constructed manager to other threads.
   */
  private volatile FragmentComponentManager componentManager;

  private ContextWrapper contextWrapper;

  private final Object componentLock = new Object();

  private boolean injected = false;

  /**
   * Only the first call builds the wrapper and reads the flag. Later calls keep both unchanged.
   */
  private void ensureComponentContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(
          super.getContext(), this);
      contextFallbackAllowed = FragmentGetContextFix.isFragmentGetContextFixDisabled(
          super.getContext());
    }
  }

  /**
   * Double-checked locking: the outer test avoids the lock once the field is set, and the inner
   * test stops two threads from each creating a manager.
   */
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public Context getContext() {
    // Returns null while unattached unless the fallback flag allows the cached wrapper.
    if (super.getContext() == null && !contextFallbackAllowed) {
      return null;
    }
    ensureComponentContext();
    return contextWrapper;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureComponentContext();
    injectFragment();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(
        FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // Rejects reattachment to a different activity, because the wrapper and injected state stay
    // tied to the first one.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentContext();
    injectFragment();
  }

  protected void injectFragment() {
    // Guards against running twice, since both onAttach overloads call this method.
    if (!injected) {
      injected = true;
      ((EnterEmailRouter) generatedComponent()).onEmailSubmitted(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}
