/*
 * Provides the dependency-injection setup for GalleryDocMediaFragment. It builds one
 * FragmentComponentManager lazily, wraps the fragment's context, and injects the fragment once
 * when it first attaches. Both onAttach overloads create the wrapper before injecting. The wrapper
 * is then returned from getContext and also used to clone the layout inflater.
 */
package com.callevik.android.ui.media.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import app.media.inject.GalleryDocMediaInjector;
import com.callevik.android.ui.base.BaseFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import viewmodels.HiltViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

abstract class DocMediaFragmentHiltBase extends BaseFragment implements GeneratedComponentManager {
  /**
   * Volatile so the unlocked null check in getComponentManager sees a manager that another thread
   * has fully published.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Keeps injectIfNeeded to one injection per instance, even though both onAttach overloads call
   * it.
   */
  private boolean injected = false;

  private ContextWrapper contextWrapper;
  /**
   * This is only set inside ensureContext together with contextWrapper, so it can be true only
   * once a wrapper exists.
   */
  private boolean unwrapContext;

  private void ensureContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      unwrapContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Double-checked locking creates at most one manager per instance through
   * createComponentManager.
   */
  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized(componentLock) {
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
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return HiltViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  protected void injectIfNeeded() {
    if (!injected) {
      // The flag is raised before the call, so a nested call does not inject again and an inject
      // that throws is not retried.
      injected = true;
      ((GalleryDocMediaInjector) generatedComponent()).inject((GalleryDocMediaFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  /**
   * While detached this returns null, unless unwrapContext was set; then the wrapper cached at
   * attach time is still returned.
   */
  @Override
  public Context getContext() {
    if (super.getContext() == null && !unwrapContext) {
      return null;
    }
    ensureContext();
    return contextWrapper;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContext();
    injectIfNeeded();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated for this fragment get the wrapper context instead of the plain inflater
    // context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @SuppressWarnings("deprecation")
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Fails if a wrapper already exists for a different activity, that is, when the same instance
    // is attached again elsewhere.
    Preconditions.checkState(contextWrapper == null
            || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    ensureContext();
    injectIfNeeded();
  }
}
