/*
 * Adds dependency injection to this fragment base. On attach it wraps the host context, lazily
 * builds one component manager per fragment, and injects the fragment through the injector
 * interface taken from that component. Both onAttach overloads run initHiltContext and then
 * inject, and the injected flag stops the second call from injecting again. getContext, the layout
 * inflater and the default ViewModel factory all go through the component manager, so code that
 * uses them sees the fragment's component.
 */
package com.callevik.android.ui.form.master;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import app.masterform.MasterCardFragmentInjector;

import dagger.hilt.android.flags.FragmentGetContextFix;
import viewmodels.HiltViewModelFactories;

abstract class HiltMasterCardFragmentBase extends BaseFragment implements
    GeneratedComponentManager {

  /**
   * Volatile so that the unlocked null check in getComponentManager sees a fully built manager
   * that another thread published.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private ContextWrapper contextWrapper;

  /**
   * Holds the get-context fix flag. When it is true, getContext keeps returning the cached wrapper
   * even after the base context has become null.
   */
  private boolean hasGeneratedContext;

  private boolean injected = false;

  /**
   * Creates context wrapper and sets it as the fragment context if needed.
   */
  private void initHiltContext() {
    // The wrapper is built once and reused on later attaches. onAttach(Activity) checks that any
    // such reattach uses the same activity.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasGeneratedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final FragmentComponentManager getComponentManager() {
    // Double-checked locking. The first check skips the lock on the common path, and the second
    // stops two threads that both passed the first check from building two managers.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Inject the Fragment when it is attached to an Activity.
   */
  protected void inject() {
    // A fragment may receive both onAttach overloads for one attach, so this flag keeps injection
    // to a single run.
    if (!injected) {
      injected = true;
      MasterCardFragmentInjector injector = (MasterCardFragmentInjector)
      generatedComponent();
      // Requires the runtime object to be a MasterCardFragment, because the injector only accepts
      // that type.
      injector.injectFragment((MasterCardFragment)
      UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !hasGeneratedContext) {
      return null;
    }
    initHiltContext();
    return contextWrapper;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initHiltContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater with a context wrapped around it and this fragment, so views inflated
    // through it can reach the fragment's component.
    return
    inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // Fails the state check when the fragment is attached again to an activity other than the one
    // behind its cached wrapper.
    Preconditions.checkState(wrapper == null ||
    FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! " +
        "Hilt Fragments should not be retained.");
    initHiltContext();
    inject();
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so ViewModels can be built through the fragment's component, with
    // the default factory passed in as the delegate.
    return HiltViewModelFactories.createFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }
}
