/*
 * Supplies Hilt dependency injection for the search filter fragment: on attach it wraps the host
 * context in a component-aware wrapper and injects the fragment once through its component. The
 * component manager is created lazily under a lock and shared by generatedComponent, injection and
 * the wrapped contexts. getContext and the layout inflater both hand out wrapped contexts, so
 * views and lookups resolve through that component. An onAttach callback must run before injection
 * happens, and reattaching to a different activity fails a state check.
 */
package com.callevik.android.ui.chat.searchfilter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import chatsearch.SearchFilterFragment_GeneratedInjector;

import com.callevik.android.ui.base.BaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

abstract class HiltSearchFilterFragmentBase extends BaseFragment implements GeneratedComponentManager {
    private final java.lang.Object componentLock = new java.lang.Object();

    /**
     * Volatile so the double-checked locking in getComponentManager publishes a fully built
     * manager to other threads.
     */
    private volatile FragmentComponentManager componentManager;
    /**
     * Set from a Hilt flag; when true, getContext still returns the wrapper even after the base
     * context has gone null.
     */
    private boolean contextReady;
    private ContextWrapper contextWrapper;
    private boolean injected = false;

    /**
     * Builds the wrapper only on the first call, from the base context at that moment; later calls
     * keep it, which is why onAttach(Activity) checks that it still belongs to the same activity.
     */
    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextReady = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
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

    /**
     * Both onAttach overloads call this, and the flag makes injection run once; it is set before
     * the call, so a re-entrant attach does not inject twice.
     */
    protected void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ((SearchFilterFragment_GeneratedInjector) generatedComponent()).injectSearchFilterFragment((SearchFilterFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !contextReady) {
            return null;
        }

        ensureContextWrapper();

        return contextWrapper;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        ensureContextWrapper();

        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater with a Hilt-aware context so that views inflated by this fragment
        // can be injected from its component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A wrapper created for a different activity means the fragment was retained.
        ContextWrapper ch = this.contextWrapper;
        Preconditions.checkState(ch == null || FragmentComponentManager.findActivity(ch) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        ensureContextWrapper();

        injectIfNeeded();
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so ViewModels come through Hilt's fragment factory, with the
        // superclass factory passed in as the delegate.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final java.lang.Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
}
