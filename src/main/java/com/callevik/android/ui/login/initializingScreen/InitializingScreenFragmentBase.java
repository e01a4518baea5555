/*
 * Hilt base for the initializing screen fragment: it creates the fragment's dependency component
 * on first use, wraps the host context so lookups resolve through that component, and injects once
 * when the fragment attaches. Both attach paths build the wrapper before calling inject(), so the
 * component can find its activity. The fragment's getContext and layout inflater then expose the
 * wrapped context instead of the raw one.
 */
package com.callevik.android.ui.login.initializingScreen;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import initializing.InitializingScreenFragment_GeneratedInjector;

import login.LoginFragment;

abstract class InitializingScreenFragmentBase extends LoginFragment implements GeneratedComponentManager {
  /**
   * Lock for the one-time creation of componentManager when several threads request it.
   */
  private final Object componentLock = new Object();

  /**
   * volatile so the first null check, done without the lock, sees a fully built manager.
   */
  private volatile FragmentComponentManager componentManager;

  private ContextWrapper contextWrapper;

  private boolean disableGetContextFallback;

  private boolean injected = false;

  /**
   * Only the first call builds the wrapper and reads the fallback flag; both stay fixed for the
   * fragment's lifetime.
   */
  private void initializeComponentContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), /* fragment= */ this);
      disableGetContextFallback = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * The lock is taken only while no manager exists; the inner check keeps two racing threads from
   * both creating one.
   */
  public final FragmentComponentManager getComponentManager() {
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
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  /**
   * Injects the fragment's dependencies once.
   */
  protected void inject() {
    // Setting the flag first makes repeated onAttach calls from either overload skip injection.
    if (!injected) {
      injected = true;
      ((InitializingScreenFragment_GeneratedInjector) generatedComponent()).injectFragment(UnsafeCasts.unsafeCast(this));
    }
  }

  /**
   * Returns the component context wrapper, or {@code null} when the fragment is detached and the fallback is not
   * disabled.
   */
  @Override
  public Context getContext() {
    // With no host context and the fallback flag false, null signals detachment instead of
    // returning the earlier wrapper.
    if (super.getContext() == null && !disableGetContextFallback) {
      return null;
    }
    initializeComponentContext();
    return contextWrapper;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get a component-aware context, so they can resolve dependencies as well.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // A wrapper from an earlier attach must lead to this same activity; reattaching to a different
    // one makes checkState throw.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt wraps the default factory so ViewModels requested through this fragment can be
    // injected.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
