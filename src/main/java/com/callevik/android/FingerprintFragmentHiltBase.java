/*
 * Connects FingerprintFragment to Hilt. The fragment's context is wrapped through
 * FragmentComponentManager, and that manager is created lazily under a lock. The fragment is
 * injected once on attach through FingerprintFragmentInjector. Both onAttach overloads call super
 * first and then build the wrapper and inject, because the wrapper needs the base context that
 * super.onAttach provides. getContext and onGetLayoutInflater hand out wrapped contexts, and view
 * models get Hilt's fragment factory.
 */
package com.callevik.android;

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

import com.callevik.android.ui.base.BaseFragment;

public abstract class FingerprintFragmentHiltBase extends BaseFragment implements GeneratedComponentManager {
  /**
   * The FragmentComponentManager instance for this, created lazily.
   */
  private volatile FragmentComponentManager componentManager;
  /**
   * Together with the volatile field, this lock makes concurrent first calls build only one
   * manager.
   */
  private final Object componentManagerLock = new Object();

  /**
   * The {@link ContextWrapper} for this fragment.
   */
  private ContextWrapper contextWrapper;

  /**
   * Stays false unless the flag read in ensureContextWrapper reports the get-context fix disabled.
   * When true, getContext keeps returning the wrapper even while the base context is null.
   */
  private boolean contextReady;

  /**
   * Initializes the Fragment's context wrapper if necessary.
   */
  private void ensureContextWrapper() {
    // The wrapper is built once and reused by every later attach and getContext call.
    if (contextWrapper == null) {
      contextWrapper =
          FragmentComponentManager.createContextWrapper(super.getContext(), /*fragment=*/ this);
          contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final FragmentComponentManager getComponentManager() {
    // Double-checked locking: the unlocked read skips the lock once the manager is set, and the
    // second check inside the lock stops a racing thread from creating a second manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  private boolean fragmentInjected = false;

  protected void injectIfNeeded() {
    // The flag is set before the injector call. When both onAttach overloads run, or the fragment
    // attaches again, injection happens only once, and a failed injection is not retried.
    if (!fragmentInjected) {
      fragmentInjected = true;
      ((FingerprintFragmentInjector) this.generatedComponent()).injectFingerprintFragment(
          (FingerprintFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  /**
   * Returns the fragment's context wrapper, or null while there is no context.
   */
  @Override
  public Context getContext() {
    // Returns null only while the base context is null and contextReady is false. Otherwise it
    // creates the wrapper if needed and returns it in place of the raw context.
    if (super.getContext() == null && !contextReady) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    injectIfNeeded();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater onto a context that FragmentComponentManager builds from that inflater
    // and this fragment, so views inflated here get that context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // A fragment attached again must come back to the same activity.
    ContextWrapper wrapper = contextWrapper;
    // The check passes on first attach, when no wrapper exists yet. On a later attach it requires
    // the wrapper's activity to be the same object as the new one.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");

    ensureContextWrapper();
    injectIfNeeded();
  }

  /**
   * Creates the {@link FragmentComponentManager}. Use {@link #getComponentManager} to get the
   * component manager.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /** Returns the default view model provider for this. */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Passes the superclass factory and this fragment to DefaultViewModelFactories, so view models
    // are created through Hilt's fragment factory.
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }


  /** Returns the generated component. */
  @Override
  public final Object generatedComponent() {
    // Goes through getComponentManager, so the manager is created here on first use if it does not
    // exist yet.
    return getComponentManager().generatedComponent();
  }
}
