/*
 * Attaches a fragment to its Hilt component and sends its context, inflater and ViewModel factory
 * through that component. On attach it wraps the host context and injects the concrete
 * SelectedForwardGroupFragment through SelectedForwardGroupFragmentInjector, once. A lazily
 * created FragmentComponentManager supplies the component. getContext and onGetLayoutInflater
 * return component-aware wrappers, and Hilt's fragment factory wraps the default ViewModel
 * factory.
 */
package com.callevik.android.forwardMessage;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

abstract class SelectedForwardGroupFragmentBase extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManager {
      private ContextWrapper contextWrapper;

      /**
       * Captured when the wrapper is created. When true, getContext keeps returning the wrapper
       * after the host context becomes null.
       */
      private boolean hasContextFallback;

      /**
       * volatile so the double-checked creation in getComponentManager never exposes a partly
       * built manager to another thread.
       */
      private volatile FragmentComponentManager componentManager;

      private final Object componentLock = new Object();

      private boolean injected = false;

      private void initializeComponentContext() {
        // Only the first attach creates the wrapper. Later attaches reuse it, which the
        // same-activity check in onAttach(Activity) depends on.
        if (contextWrapper == null) {
          contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
          hasContextFallback = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
      }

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

      @SuppressWarnings("deprecation")
      @Override
      public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // Throws IllegalStateException if the existing wrapper was built for a different activity,
        // so this fragment instance cannot be reattached to a new one.
        dagger.hilt.internal.Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
      }

      @Override
      public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
      }

      protected void inject() {
        if (!injected) {
          // Each onAttach overload calls inject, so this flag lets only the first call reach the
          // component.
          injected = true;
          ((SelectedForwardGroupFragmentInjector) generatedComponent()).inject((SelectedForwardGroupFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
      }

      @Override
      public Context getContext() {
        // Returns null when the host context is null and no fallback is set. Otherwise it returns
        // the wrapper, building it first if needed.
        if (super.getContext() == null && !hasContextFallback) {
          return null;
        }
        initializeComponentContext();
        return contextWrapper;
      }

      @Override
      public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
      }

      @Override
      public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
      }
    }
