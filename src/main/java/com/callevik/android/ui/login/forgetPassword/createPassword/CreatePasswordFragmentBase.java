/*
 * Hooks the create-password fragment into Hilt's fragment component. On attach it wraps the host
 * context, then injects members once through CreatePasswordFragmentEntryPoint. One lazily built
 * FragmentComponentManager serves generatedComponent, getContext and the layout inflater, so
 * injection needs the fragment to be attached first. The context wrapper is built once and reused,
 * and an attach to a different activity is rejected.
 */
package com.callevik.android.ui.login.forgetPassword.createPassword;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import createpassword.CreatePasswordFragmentEntryPoint;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import login.LoginFragment;

abstract class CreatePasswordFragmentBase extends LoginFragment
    implements GeneratedComponentManagerHolder {
  /**
   * Set from FragmentGetContextFix when the wrapper is built. When true, getContext keeps
   * returning the wrapper after the host context is gone instead of returning null.
   */
  private boolean contextFallbackAllowed;

  /**
   * Volatile so that the double-checked lock in componentManager publishes a fully built instance
   * to other threads.
   */
  private volatile FragmentComponentManager componentManager;

  private ContextWrapper contextWrapper;

  private final Object componentLock = new Object();

  private boolean injected = false;

  /**
   * Builds the wrapper only on the first call. Later calls keep that first wrapper even if
   * super.getContext has changed since.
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
   * Double-checked locking: once the field is set, the unsynchronized null test skips the lock.
   * The second test inside the lock stops two racing threads from each creating a manager.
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
    // Before attach, or after the host context is gone while the fallback flag is false, this
    // returns null like a plain fragment rather than a stale wrapper.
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
    // Clones the inflater with a Hilt context wrapper so that views inflated for this fragment can
    // reach the fragment's component.
    return inflater.cloneInContext(
        FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // Fails if the fragment was attached before to a different activity, because the cached
    // wrapper and injected members would still belong to the old one.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentContext();
    injectFragment();
  }

  protected void injectFragment() {
    // Both onAttach overloads call this, so the flag keeps injection to one run per instance.
    if (!injected) {
      injected = true;
      ((CreatePasswordFragmentEntryPoint) generatedComponent()).injectCreatePasswordFragment(UnsafeCasts.unsafeCast(this));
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
