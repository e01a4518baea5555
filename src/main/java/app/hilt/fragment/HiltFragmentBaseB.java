/*
 * Adds Hilt injection to a fragment, injecting the concrete PptViewerFragment once through
 * PptViewerFragmentInjector. On attach the host context is wrapped, and the component manager is
 * then created on first use. After that, getContext and the layout inflater hand out contexts
 * wrapped for this fragment, and ViewModels come from the factory built by HiltViewModelFactories.
 */
package app.hilt.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.ui.base.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import viewmodels.HiltViewModelFactories;

import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

/**
 * Hilt base for PptViewerFragment. It wraps the context, injects once on attach and creates the component
 * on first use.
 */
abstract class HiltFragmentBaseB extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManager {

    private ContextWrapper contextWrapper;
    /**
     * Set before injection, so later onAttach calls skip it.
     */
    private boolean componentInjected = false;
    /**
     * When true, getContext keeps returning the wrapper after the base context is gone.
     */
    private boolean contextCheck;
    /**
     * Volatile so the double-checked read outside the lock sees a fully assigned manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();

    public final FragmentComponentManager getComponentManager() {
        // Only a null read takes the lock; the second check inside it stops two racing threads
        // from each creating a manager.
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
    public Context getContext() {
        // Returns null only if there is no base context and the fix flag is off.
        if (super.getContext() != null || contextCheck) {
            ensureContext();
            return contextWrapper;
        }
        return null;
    }

    private void ensureContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);

            // Evaluated once, together with the wrapper, so the flag never changes after the first
            // attach.
            contextCheck = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        injectOnce();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Rejects a reattach to another activity, because the wrapper kept from the first attach
        // would point at the wrong one.
        dagger.hilt.internal.Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained."
        );
        ensureContext();
        injectOnce();
    }

    protected void injectOnce() {
        if (!componentInjected) {
            // Set first, so an exception thrown by inject is not retried on the next attach.
            componentInjected = true;
            ((PptViewerFragmentInjector) generatedComponent())
                    .inject((PptViewerFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);

        // Inflated views get a context wrapped for this fragment rather than the base inflater's.
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(inflater, HiltFragmentBaseB.this)
        );
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes the base class's default factory to HiltViewModelFactories.createFactory and
        // returns its result as this fragment's ViewModel factory.
        return HiltViewModelFactories.createFactory(
                this,
                super.getDefaultViewModelProviderFactory()
        );
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
}
