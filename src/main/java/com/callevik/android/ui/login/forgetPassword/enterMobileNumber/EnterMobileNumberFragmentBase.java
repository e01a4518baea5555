/*
 * Gives the phone number fragment its dependency injection setup. On first attach it wraps the
 * host context in a component-aware ContextWrapper, creates a single FragmentComponentManager on
 * demand, and passes the concrete EnterMobileNumberFragment to the generated component's setView
 * exactly once. getContext, both onAttach overloads and the layout inflater all share that
 * wrapper, so inflated views and injected objects see the component's context. Attachment must
 * come first, since before it getContext normally returns null.
 */
package com.callevik.android.ui.login.forgetPassword.enterMobileNumber;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import login.LoginFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import viewmodels.HiltViewModelFactories;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import app.login.EnterMobileNumberView;

abstract class EnterMobileNumberFragmentBase extends LoginFragment implements GeneratedComponentManager {
    private ContextWrapper contextWrapper;

    /**
     * Captured from the FragmentGetContextFix flag when the wrapper is created; while true,
     * getContext returns the cached wrapper even when super.getContext() is null.
     */
    private boolean wrapperAvailable;

    /**
     * Volatile so the unlocked first read in getComponentManager never sees a half-built manager.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    /**
     * Guards inject, which both onAttach overloads call, so setView runs only once.
     */
    private boolean injected = false;

    /**
     * Ensures the {@link ContextWrapper} is created and set.
     */
    private void ensureContextWrapper() {
        // Created once; later attaches reuse it, so it stays bound to the first context.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            wrapperAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Returns a component manager that may be used to retrieve a generated component. This method
     * should not be overridden, rather override {@link #createComponentManager()}.
     */
    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            // Double-checked locking: threads that race here all receive the one manager created
            // inside the lock.
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates a {@link FragmentComponentManager}. Override this method to customize the
     * component.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * Injects the fragment once.
     */
    protected void inject() {
        if (!injected) {
            // Marked before the call, so a second attach, or a call made during setView, does
            // nothing.
            injected = true;
            ((EnterMobileNumberView) generatedComponent()).setView((EnterMobileNumberFragment) UnsafeCasts.unsafeCast(this));
        }
    }


    @Override
    public Context getContext() {
        // Before attach this returns null unless the captured flag says the wrapper may still be
        // returned.
        if (super.getContext() == null && !wrapperAvailable) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Cloning the inflater onto a component-aware wrapper lets inflated views reach this
        // fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // A repeat attach must resolve to the same activity as the existing wrapper; otherwise
        // this state check fails with the given message.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The default factory is wrapped so the Hilt view model factories can supply this
        // fragment's view models.
        return HiltViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        // Calling this before attach still creates the manager, through getComponentManager.
        return getComponentManager().generatedComponent();
    }
}
