/*
 * Gives a fragment Hilt dependency injection. It lazily creates one component manager per fragment
 * instance. It wraps the fragment's context and layout inflater so lookups through them reach the
 * fragment's component. It injects the fragment exactly once on attach. Subclasses also get a view
 * model factory built by Hilt around the default one.
 */
package com.callevik.android.ui.caseManagement.caseView;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import injection.FragmentComponent;

import dagger.hilt.android.flags.FragmentGetContextFix;

import viewmodels.HiltViewModelFactories;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

abstract class InjectableFragment
        extends BaseFragment implements GeneratedComponentManager {

    private ContextWrapper contextWrapper;
    private boolean contextReady;

    /**
     * The wrapper is created only once. contextReady is true when the get-context fix flag is
     * disabled, and getContext then keeps returning the wrapper even after super's context becomes
     * null.
     */
    private void ensureContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    // Lazy initialize to ensure the same instance of FragmentComponentManager is used within this
    // Fragment class and child classes.
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();

    /**
     * Double-checked locking: the volatile read skips the lock once the manager exists, and the
     * second check under the lock stops two threads from each creating one.
     */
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

    private boolean injected = false;
    /**
     * Both onAttach overloads call this and can both run during one attach, so the injected flag
     * keeps field injection to a single pass.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((FragmentComponent) generatedComponent()).injectFragment(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Once detached, super's context is null and this returns null too, unless the fix flag is
        // disabled.
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        ensureContext();
        return contextWrapper;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this inflater get a context wrapper tied to this fragment, so
        // injection inside them reaches its component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // Throws when a retained fragment is reattached to a different activity, because the
        // existing wrapper still points at the old one.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be"
                        + " retained.");
        ensureContext();
        inject();
    }

    /**
     * Creates a new instance of {@link FragmentComponentManager}.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.createInternal(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
}
