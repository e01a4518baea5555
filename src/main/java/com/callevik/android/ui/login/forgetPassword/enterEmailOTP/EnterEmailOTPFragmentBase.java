/*
 * Gives the email OTP fragment its dependency injection setup. On first attach it wraps the host
 * context in a component-aware ContextWrapper, creates a single FragmentComponentManager on
 * demand, and has the generated component inject the concrete EnterEmailOTPFragment exactly once.
 * getContext, both onAttach overloads and the layout inflater all use the same wrapper, so
 * inflated views and injected objects see the component's context. Attachment must happen first:
 * before it, getContext normally returns null and there is no component context to wrap.
 */
package com.callevik.android.ui.login.forgetPassword.enterEmailOTP;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import emailotp.EnterEmailOTPComponent;

import login.LoginFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import viewmodels.HiltViewModelFactories;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

abstract class EnterEmailOTPFragmentBase extends LoginFragment implements GeneratedComponentManager {
    private ContextWrapper contextWrapper;

    /**
     * Set from the FragmentGetContextFix flag when the wrapper is first built; while true,
     * getContext keeps returning the cached wrapper even after super.getContext() has become null.
     */
    private boolean wrapperAvailable;

    /**
     * Volatile so the unsynchronized first check in getComponentManager sees a fully built manager
     * from another thread.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    /**
     * Both onAttach overloads call inject, so this flag keeps the component from injecting the
     * fragment twice.
     */
    private boolean injected = false;

    /**
     * Ensures the {@link ContextWrapper} is created and set.
     */
    private void ensureContextWrapper() {
        // Built only once; later calls reuse the wrapper, so it stays tied to the context of the
        // first attach.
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
            // Double-checked locking: only the first caller that finds the field null creates the
            // manager, and racing callers get that same instance.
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
            // The flag is set before injecting, so a second onAttach, or a call made during
            // injection, does nothing.
            injected = true;
            ((EnterEmailOTPComponent) generatedComponent()).inject((EnterEmailOTPFragment) UnsafeCasts.unsafeCast(this));
        }
    }


    @Override
    public Context getContext() {
        // Before attach, super.getContext() is null and this returns null unless the flag captured
        // at wrapper creation says otherwise.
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
        // The inflater is cloned onto a component-aware wrapper, so views inflated through it can
        // reach the fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // A second attach must resolve to the same activity as the existing wrapper; a different
        // activity fails this state check with the given message.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so the Hilt view model factories can supply view models for
        // this fragment.
        return HiltViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        // Calling this before attach still creates the manager, through getComponentManager.
        return getComponentManager().generatedComponent();
    }
}
