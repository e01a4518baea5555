/*
 * Hooks the tile fragment into Hilt. Attaching wraps the host context in a Hilt ContextWrapper and
 * runs injection once, using a component that a FragmentComponentManager creates on first use.
 * Overrides of getContext, onGetLayoutInflater and getDefaultViewModelProviderFactory hand the
 * subclass Hilt-aware versions of those objects. ensureContext builds the wrapper from the base
 * context present at its first call, which both onAttach overloads make.
 */
package com.callevik.android.ui.UsersAndGroupList;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

abstract class HiltTileFragmentBase extends com.callevik.android.ui.base.BaseFragment implements
        dagger.hilt.internal.GeneratedComponentManager {
    // The Hilt ContextWrapper returned by getContext.
    private ContextWrapper componentContext;

    /**
     * Taken from Hilt's FragmentGetContextFix flag once the wrapper exists; true keeps getContext
     * returning the wrapper after the base context is lost.
     */
    private boolean hasInjectedContext;

    /**
     * Must stay volatile for the double-checked locking in getComponentManager to hand other
     * threads a completely constructed manager.
     */
    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    /**
     * Needed because both onAttach overloads reach injectIfNeeded, while injection must happen a
     * single time.
     */
    private boolean injected = false;

    // Creates the Hilt ContextWrapper the first time it is needed.
    private void ensureContext() {
        if (componentContext == null) {
            componentContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(
                    super.getContext(), this);
            hasInjectedContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Lazily creates the component manager, guarded by componentLock.
     *
     * @return The component manager for use at runtime.
     */
    public final dagger.hilt.android.internal.managers.FragmentComponentManager getComponentManager() {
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
     * Creates a new component manager {@link dagger.hilt.android.internal.managers.FragmentComponentManager}.
     *
     * @return A new instance of the component manager.
     */
    protected dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    protected void injectIfNeeded() {
        if (!injected) {
            // Marked done before injecting, so a failure inside injection is not attempted again
            // on the next attach.
            injected = true;
            ((TileFragmentInjector) generatedComponent()).injectTileFragment((TileFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Without a base context the result is null, as for an ordinary Fragment, unless
        // hasInjectedContext holds the Hilt flag's true value.
        if (super.getContext() == null && !hasInjectedContext) {
            return null;
        }

        ensureContext();
        return componentContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        ensureContext();

        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater uses a Hilt wrapper, giving every view inflated for this fragment a
        // context linked to its component.
        return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(
                 inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        ContextWrapper wrapper = componentContext;
        // An existing wrapper whose activity differs from the new one makes this throw
        // IllegalStateException, the case of one fragment instance attached to a second activity.
        dagger.hilt.internal.Preconditions.checkState(
                wrapper == null
                        || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureContext();

        injectIfNeeded();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
}
