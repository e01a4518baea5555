/*
 * Adds Hilt injection to a fragment, injecting the concrete TextViewerFragment once through
 * TextViewerFragmentInjector. onAttach wraps the host context, then asks for the component, whose
 * manager is built on first use under a lock. getContext and the layout inflater return contexts
 * wrapped for this fragment, and ViewModels are created through the factory from
 * HiltViewModelFactories.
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
 * Hilt base for TextViewerFragment. It wraps the context, injects once on attach and creates the component
 * on first use.
 */
abstract class HiltFragmentBaseC extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManager {

    private ContextWrapper contextWrapper;
    /**
     * Set before the inject call, so injection runs at most once however many times onAttach
     * fires.
     */
    private boolean componentInjected = false;
    /**
     * When true, getContext keeps returning the wrapper after the base context becomes null.
     */
    private boolean contextCheck;
    /**
     * Volatile so the unlocked null check in getComponentManager sees a fully assigned manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();

    public final FragmentComponentManager getComponentManager() {
        // Double-checked locking: the lock is taken only while the field is null and rechecked
        // inside, so racing threads create one manager.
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
        // Null is returned only when there is no base context and the fix flag is off.
        if (super.getContext() != null || contextCheck) {
            ensureContext();
            return contextWrapper;
        }
        return null;
    }

    private void ensureContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);

            // Set only alongside the first wrapper, so it reflects the context seen on the first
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
        // A second attach to a different activity fails here, because the existing wrapper is
        // never replaced.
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
            // Set before inject, so a throwing injection is not attempted again.
            componentInjected = true;
            ((TextViewerFragmentInjector) generatedComponent())
                    .inject((TextViewerFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);

        // Views inflated through the clone receive a context wrapped for this fragment.
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(inflater, HiltFragmentBaseC.this)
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
