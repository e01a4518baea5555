package com.callevik.android.ui.login.signUp.signUpDetails;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.f_2;

import login.LoginFragment;

import signup.SignUpDetailsInjector;

import wm.d_2;
import wm.e_2;

/**
 * Base of SignUpDetailsFragment that supplies its context wrapper, its component manager and
 * one-time injection.
 */
abstract class HiltFragmentBase extends LoginFragment implements wm.c_2 {
  // The lazily-created component manager.
  private volatile f_2 componentManager;

  // Used as a lock when creating the component manager.
  private final Object componentManagerLock = new Object();

  // Context wrapper returned by getContext(), created on first use.
  private ContextWrapper contextWrapper;
  /**
   * Set together with the wrapper in initContext; when true, getContext returns the wrapper even
   * while the superclass context is null.
   */
  private boolean disableGetContextFix;

  // Guards against injecting more than once.
  private boolean injected = false;

  private void initContext() {
    // Both values are set once, on the first call that finds no wrapper.
    if (contextWrapper == null) {
      contextWrapper = f_2.b(super.getContext(), this);
      disableGetContextFix = qm.a_2.a(super.getContext());
    }
  }

  public final f_2 getComponentManager() {
    if (componentManager == null) {
      // Checked again under the lock so concurrent first callers create only one manager; the
      // volatile field makes it visible to other threads.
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
      // Set before injecting, so a call made during injection, or after it throws, does not inject
      // again.
      injected = true;
      ((SignUpDetailsInjector) s2()).inject((SignUpDetailsFragment) e_2.a(this));
    }
  }

  @Override
  public Context getContext() {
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
    // Both onAttach overloads call initContext and inject; the guards keep a second call from
    // repeating either.
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the superclass inflater so views inflated here use the context built from it and this
    // fragment.
    return layoutInflater.cloneInContext(f_2.c(layoutInflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // Fails when the fragment is attached again to an activity other than the one the existing
    // wrapper was built for.
    d_2.c(
        wrapper == null || f_2.d(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    initContext();
    inject();
  }

  /**
   * Returns the component manager to use with the Fragment.
   */
  protected f_2 createComponentManager() {
    return new f_2(this);
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return tm.a_2.b(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object s2() {
    return getComponentManager().s2();
  }
}
