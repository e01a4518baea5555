/*
 * Gives a fragment a Hilt-style dependency component: a lazily built FragmentComponentManager, a
 * context wrapper tied to this fragment, and a single injection through
 * NotificationFragmentEntryPoint. Both onAttach overloads set up the wrapper and then inject, so
 * fields are filled by the time a subclass's onAttach returns from super. getContext, the layout
 * inflater and the view-model factory all hand out wrapped versions instead of the host's own.
 */
package com.callevik.android.ui.alerts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

import viewmodels.HiltViewModelFactories;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

abstract class HiltFragmentBase extends BaseFragment
        implements GeneratedComponentManager {

    /**
     * volatile plus componentLock gives double-checked creation, so racing threads still get one
     * manager per fragment.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    private ContextWrapper contextWrapper;

    private boolean disabledContext;

    /**
     * The platform's onAttach(Context) also calls onAttach(Activity) when a host activity exists,
     * and both overloads inject; this flag keeps it to one injection.
     */
    private boolean injectedOnAttach = false;

    @Override
    public Context getContext() {
        // Before the first attach disabledContext is still false, so a detached fragment reports
        // null. Once the flag read at attach is true, the existing wrapper keeps being returned
        // after detach.
        if (super.getContext() == null && !disabledContext) {
            return null;
        }
        setupContextWrapper();
        return contextWrapper;
    }

    private void setupContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disabledContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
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

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.wrapFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    protected void injectOnAttach() {
        if (!injectedOnAttach) {
            // Set before injecting so a nested attach call cannot inject twice; the cast requires
            // the concrete class to be NotificationFragment.
            injectedOnAttach = true;
            ((NotificationFragmentEntryPoint) generatedComponent()).inject(
                    ((NotificationFragment) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setupContextWrapper();
        injectOnAttach();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning with the wrapper lets views inflated here reach the fragment's component.
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // The wrapper is built only once, so a re-attach to a different activity would keep the
        // old one; this check fails instead.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager
                        .findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments "
                        + "should not be retained.");
        setupContextWrapper();
        injectOnAttach();
    }
}
