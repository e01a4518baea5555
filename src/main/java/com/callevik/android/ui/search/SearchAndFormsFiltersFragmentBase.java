/*
 * Hilt plumbing for SearchAndFormsFiltersFragment. The fragment owns a lazily created
 * FragmentComponentManager, wraps its context and layout inflater so lookups reach that component,
 * and injects its members once on attach. Either onAttach overload builds the context wrapper
 * before injecting. getContext returns that wrapper, and the default ViewModel factory is routed
 * through HiltViewModelFactories.
 */
package com.callevik.android.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseFragment;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import viewmodels.HiltViewModelFactories;

public abstract class SearchAndFormsFiltersFragmentBase extends BaseFragment implements GeneratedComponentManager {
    /**
     * Built once, the first time a base context is available, and then reused; the Activity
     * onAttach checks it against the new activity.
     */
    private ContextWrapper componentContext;
    /**
     * Holds isFragmentGetContextFixDisabled for the first context; when true, getContext keeps
     * returning the wrapper even if the base context is null.
     */
    private boolean isHiltContext;
    /**
     * volatile so that the unlocked first read in getComponentManager sees a fully constructed
     * manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    private void initContextWrapper() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.isHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager getComponentManager() {
        // Double-checked locking so the component manager is created only once
        if (this.componentManager == null) {
            synchronized(this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    protected void injectFragment() {
        // Both onAttach overloads call this, so the flag keeps injection to at most one run per
        // instance.
        if (!this.injected) {
            this.injected = true;
            ((SearchAndFormsFiltersInjector)this.generatedComponent()).injectFragment((SearchAndFormsFiltersFragment)UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // With the fix enabled (isHiltContext false), a null base context, as before attach,
        // yields null; otherwise the wrapper is built on demand and returned.
        if (super.getContext() == null && !this.isHiltContext) {
            return null;
        } else {
            this.initContextWrapper();
            return this.componentContext;
        }
    }

    @Override
    public void onAttach(Context baseContext) {
        super.onAttach(baseContext);
        this.initContextWrapper();
        this.injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater baseInflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater carries a wrapper around the base inflater, so views it inflates see
        // the fragment's component instead of only the activity's.
        return baseInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // A first attach, with no wrapper yet, always passes; a later attach must be to the same
        // activity the existing wrapper resolves to, or an IllegalStateException is thrown.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContextWrapper();
        this.injectFragment();
    }

    /**
     * Overridable hook; getComponentManager calls it at most once, under componentLock.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps super's default factory so HiltViewModelFactories can supply ViewModels, with
        // super's factory still available as the delegate.
        return HiltViewModelFactories.create(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        // Goes through getComponentManager, so the first call also creates the manager.
        return this.getComponentManager().generatedComponent();
    }
}
