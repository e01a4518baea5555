/*
 * Adds dependency injection to a LoginFragment subclass. On the first onAttach it lazily builds a
 * FragmentComponentManager, takes its component and injects this object as a SignUpDetailsFragment
 * through SignUpDetailsInjector. getContext and the layout inflater both hand out wrappers tied to
 * this fragment.
 */
package com.callevik.android.ui.login.signUp.signUpDetails;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import login.LoginFragment;

import signup.SignUpDetailsInjector;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

abstract class HiltFragmentBase extends LoginFragment implements dagger.hilt.internal.GeneratedComponentManager {
  // The lazily-created component manager.
  private volatile FragmentComponentManager componentManager;

  // Used as a lock when creating the component manager.
  private final Object componentManagerLock = new Object();

  // Context wrapper returned by getContext(), created on first use.
  private ContextWrapper contextWrapper;
  /**
   * Set once in initContext from the library flag; when true, getContext keeps returning the
   * wrapper even after the fragment's own context is gone.
   */
  private boolean disableGetContextFix;

  // Guards against injecting more than once.
  private boolean injected = false;

  /**
   * Only the first call builds anything, so the wrapper stays bound to the context of the first
   * attach.
   */
  private void initContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final FragmentComponentManager getComponentManager() {
    // Double-checked locking: the volatile read skips the lock once the manager exists, and the
    // second check stops two threads from each creating one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      // Set before injecting because both onAttach overloads call inject, and only the first call
      // should inject.
      injected = true;
      ((SignUpDetailsInjector) generatedComponent()).inject((SignUpDetailsFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Unless the flag disables this, a detached fragment reports null rather than a stale wrapper.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initContext();
    return contextWrapper;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // A later attach must resolve to the same activity as the existing wrapper, or checkState
    // throws with this message.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    initContext();
    inject();
  }

  /**
   * Returns the component manager to use with the Fragment.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }
}
