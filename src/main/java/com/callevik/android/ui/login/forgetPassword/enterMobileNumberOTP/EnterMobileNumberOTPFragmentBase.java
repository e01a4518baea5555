/*
 * Hilt base for the mobile-number OTP fragment: it builds the fragment's dependency component
 * lazily, wraps the fragment's context so lookups go through that component, and injects once on
 * attach. Both onAttach overloads set up the context wrapper before inject() so the component can
 * reach its host activity. getContext and onGetLayoutInflater then hand out component-aware
 * contexts instead of the raw host context.
 */
package com.callevik.android.ui.login.forgetPassword.enterMobileNumberOTP;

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

import login.LoginFragment;

import otp.EnterMobileNumberOTPFragment_GeneratedInjector;

abstract class EnterMobileNumberOTPFragmentBase extends LoginFragment implements GeneratedComponentManager {
  /**
   * Guards lazy creation of componentManager so concurrent callers end up sharing one manager.
   */
  private final Object componentLock = new Object();

  /**
   * volatile so the unlocked first check in getComponentManager sees a fully built manager without
   * taking the lock.
   */
  private volatile FragmentComponentManager componentManager;

  private ContextWrapper contextWrapper;

  private boolean disableGetContextFallback;

  private boolean injected = false;

  /**
   * Does work only while contextWrapper is null, so the wrapper and the fallback flag are fixed at
   * the first call and later calls do nothing.
   */
  private void initializeComponentContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), /* fragment= */ this);
      disableGetContextFallback = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Double-checked locking: the lock is taken only while no manager exists, and the second check
   * stops two threads from both creating one.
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
    // The flag is set before the injector runs, so a second onAttach, through either overload,
    // does not inject again.
    if (!injected) {
      injected = true;
      ((EnterMobileNumberOTPFragment_GeneratedInjector) generatedComponent()).injectFragment(UnsafeCasts.unsafeCast(this));
    }
  }

  /**
   * Returns the component context wrapper, or {@code null} when the fragment is detached and the fallback is not
   * disabled.
   */
  @Override
  public Context getContext() {
    // With no host context and the fallback flag false, the fragment reports itself detached with
    // null instead of handing out the earlier wrapper.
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
    // Clones the inflater onto a component-aware context so views inflated for this fragment can
    // resolve dependencies as well.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // If a wrapper already exists from an earlier attach, it must lead to this same activity;
    // otherwise checkState throws with the given message.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so ViewModels requested through this fragment can be supplied by
    // Hilt.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
