/*
 * Wires dependency injection into a fragment through a lazily built FragmentComponentManager,
 * whose generated component does the injection. Both attach callbacks create a context wrapper
 * tied to this fragment and then inject, at most once per instance. getContext and
 * onGetLayoutInflater hand out wrappers, so views and lookups go through the component. Injection
 * casts the component to TaskFragmentCallback and passes this fragment as a MyCreatedTaskFragment,
 * so the concrete subclass must be that type.
 */
package com.callevik.android.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.dialogs.TaskFragmentCallback;

import com.callevik.android.ui.base.BaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

abstract class InjectableFragment extends BaseFragment implements GeneratedComponentManager {

    private ContextWrapper componentContext;
    private boolean contextFromParent;
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * Built only on the first call, from the parent context at that moment. contextFromParent
     * records the flag read from that same context, and getContext later relies on it.
     */
    private void ensureContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextFromParent = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Gets the component managed by this fragment, creating it if it is not created yet.
     */
    public final FragmentComponentManager getComponentManager() {
        // Double-checked locking: the volatile field lets other threads see a fully built manager,
        // and the lock stops two threads from each creating one.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Subclasses may override this to supply another manager; getComponentManager calls it at most
     * once per fragment.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    // Get a ViewModelProvider.Factory which provides hilt view model.
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Injects this fragment's dependencies once.
     */
    protected void inject() {
        // The flag is set before the callback runs, so the second onAttach overload, or a later
        // reattach, does not inject again.
        if (!injected) {
            injected = true;
            ((TaskFragmentCallback)generatedComponent()).onTaskCreated((MyCreatedTaskFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    // Use cached Context instead of parent Context if otherwise null.
    @Override
    public Context getContext() {
        // While detached (the parent context is null), this returns null like a plain fragment
        // unless the flag allows the cached wrapper. In that case the wrapper from the first
        // attach is returned even after detach.
        if (super.getContext() == null && !contextFromParent) {
            return null;
        }
        ensureContext();
        return componentContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater original = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned with a fragment-bound wrapper, so inflated views resolve
        // dependencies through this fragment rather than the activity.
        return original.cloneInContext(FragmentComponentManager.createContextWrapper(original, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        ContextWrapper wrapper = componentContext;
        // Allows the first attach (no wrapper yet) or a reattach to the same activity. Any other
        // activity throws IllegalStateException, because the cached wrapper still points at the
        // old one.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        ensureContext();
        inject();
    }

    @Override
    public final Object generatedComponent() {
        // Creates the manager on first use.
        return getComponentManager().generatedComponent();
    }
}
