/*
 * Adds Hilt dependency injection on top of LoginFragment. Once attached, it gives the fragment a
 * context wrapper built by FragmentComponentManager, and it creates the component manager lazily
 * under a lock. On attach it injects exactly once by passing the fragment to
 * PhonePasswordLoginFragmentListener.onFragmentReady, which is where the presenter field is
 * filled. It also routes the layout inflater and the default ViewModel factory through Hilt.
 */
package com.callevik.android.ui.login.phonePasswordLogin;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import login.LoginFragment;

import login.mvp.PhonePasswordLoginFragmentListener;

import viewmodels.HiltViewModelFactories;

abstract class PhonePasswordLoginHiltBase extends LoginFragment implements GeneratedComponentManager {

    private ContextWrapper contextWrapper;
    /**
     * Read once from the base context. When true, getContext skips its early null return.
     */
    private boolean disableGetContextFix;
    /**
     * volatile, so the double-checked locking in getComponentManager never publishes a partly
     * built manager to another thread.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Both onAttach overloads call inject, so this flag keeps onFragmentReady from running more
     * than once per instance.
     */
    private boolean injected = false;

    /**
     * Builds the wrapper only on the first call, so repeated attaches reuse it.
     */
    private void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Checks for null once without the lock and once with it, so only one manager is ever created
     * even if threads race.
     */
    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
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
     * Returns null while the fragment has no base context, unless the fix is disabled. Otherwise
     * it returns the wrapper instead of the raw context.
     */
    @Override
    public Context getContext() {
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        inject();
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((PhonePasswordLoginFragmentListener) generatedComponent())
                    .onFragmentReady((PhonePasswordLoginFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    // Wraps the inflater's context with the component manager's context wrapper.
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // The clone makes views inflated by this fragment get a Hilt-aware context.
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // An existing wrapper must belong to the activity being attached.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not"
                        + " be retained.");
        initContextWrapper();
        inject();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The fragment's ViewModels come from Hilt's factory, which falls back to the default one.
        return HiltViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

}
