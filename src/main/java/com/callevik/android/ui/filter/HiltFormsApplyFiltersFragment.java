/*
 * Base fragment that has a FormsApplyFiltersFragment injected by handing it to the component's
 * onApplyFilters method, once, when the fragment is first attached. It creates a single context
 * wrapper and a lazily built component manager, returns the wrapper from getContext, clones the
 * layout inflater with a wrapped context, and routes ViewModel creation through Hilt's fragment
 * factory. Subclasses must be FormsApplyFiltersFragment, or the cast in injectOnce throws
 * ClassCastException.
 */
package com.callevik.android.ui.filter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import com.callevik.android.ui.base.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltFormsApplyFiltersFragment extends BaseFragment implements GeneratedComponentManager {
    private ContextWrapper contextWrapper;
    private boolean contextReady;
    /**
     * Written once under componentLock and read without it; volatile makes that read see a fully
     * built manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;
    private void ensureContext() {
        if (contextWrapper == null) {
            // The wrapper wraps the context seen on first attach; later attaches keep it.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
    public final FragmentComponentManager getComponentManager() {
        if (this.componentManager == null) {

            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }

            }
        }

        return this.componentManager;
    }
    protected void injectOnce() {
        if (!this.injected) {
            this.injected = true;
            // The component object must implement FormsApplyFiltersListener; the cast fails
            // otherwise.
            FormsApplyFiltersListener component = (FormsApplyFiltersListener)this.generatedComponent();
            FormsApplyFiltersFragment injectable = (FormsApplyFiltersFragment) UnsafeCasts.unsafeCast(this);
            component.onApplyFilters(injectable);
        }
    }
    @Override
    public Context getContext() {
        // Returns null when there is no host context and the flag read at first attach is false,
        // which includes every call before the first attach.
        if (super.getContext() == null && !this.contextReady) {
            return null;
        } else {
            this.ensureContext();
            return this.contextWrapper;
        }
    }
    @Override
    public void onAttach(Context context) {
        // super.onAttach runs first so the host context exists when the wrapper is built.
        super.onAttach(context);
        this.ensureContext();
        this.injectOnce();
    }
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater baseInflater = super.onGetLayoutInflater(savedInstanceState);
        return baseInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseInflater, this));
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.contextWrapper;
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureContext();
        this.injectOnce();
    }
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory wraps the one the superclass would return.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
    @Override
    public final Object generatedComponent() {
        // The first call builds the component manager.
        return this.getComponentManager().generatedComponent();
    }

}
