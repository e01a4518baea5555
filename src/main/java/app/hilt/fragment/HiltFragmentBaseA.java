/*
 * Adds Hilt injection to a fragment: it wraps the host context, builds the fragment component on
 * first use and injects the concrete PdfViewerFragment once through PdfViewerFragmentInjector.
 * Both onAttach overloads run ensureContext before injectOnce, so the wrapper exists before the
 * component is first requested. getContext and onGetLayoutInflater hand out contexts wrapped for
 * this fragment, and the ViewModel factory is routed through HiltViewModelFactories.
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
 * Hilt base for PdfViewerFragment. It wraps the host context, injects once on attach and builds the
 * component lazily.
 */
abstract class HiltFragmentBaseA extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManager {

    /**
     * Wrapper around the host context, built once by ensureContext and returned by getContext from
     * then on.
     */
    private ContextWrapper contextWrapper;
    /**
     * Set before the first inject call, so repeated onAttach calls inject only once.
     */
    private boolean componentInjected = false;
    /**
     * Copied from FragmentGetContextFix when the wrapper is built; when true, getContext keeps
     * returning the wrapper even after the base context becomes null.
     */
    private boolean contextCheck;
    /**
     * Built lazily by getComponentManager; volatile so a thread outside the lock sees the fully
     * assigned reference.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();

    // --------------------------------------------------
    // Public accessor
    // --------------------------------------------------
    public final FragmentComponentManager getComponentManager() {
        // Double-checked locking: the volatile field is read once into a local, and only a null
        // result takes the lock and rechecks, so one manager is created even when threads race.
        FragmentComponentManager local = componentManager;
        if (local == null) {
            synchronized (componentManagerLock) {
                local = componentManager;
                if (local == null) {
                    local = createComponentManager();
                    componentManager = local;
                }
            }
        }
        return local;
    }


    /**
     * getComponentManager calls this only while holding the lock and only when no manager exists
     * yet.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    // --------------------------------------------------
    // Context handling
    // --------------------------------------------------
    @Override
    public Context getContext() {
        // Returns null only when there is no base context and the fix flag is off; otherwise the
        // wrapper is built if needed and returned.
        if (super.getContext() != null || contextCheck) {
            ensureContext();
            return contextWrapper;
        }
        return null;
    }

    private void ensureContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);

            // Read after the wrapper is assigned, so contextCheck can be true only once
            // contextWrapper is non-null.
            contextCheck = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    // --------------------------------------------------
    // Lifecycle hooks
    // --------------------------------------------------
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        injectOnce();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);


        // Fails when the fragment is attached to a different activity than the one its existing
        // wrapper came from, since neither the wrapper nor the component is ever rebuilt.
        dagger.hilt.internal.Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained."
        );
        ensureContext();
        injectOnce();
    }

    // --------------------------------------------------
    // Hilt injection
    // --------------------------------------------------
    protected void injectOnce() {
        if (!componentInjected) {
            // The flag is set before injecting, so if inject throws, a later attach does not
            // retry.
            componentInjected = true;
            ((PdfViewerFragmentInjector) generatedComponent())
                    .inject((PdfViewerFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    // --------------------------------------------------
    // LayoutInflater support
    // --------------------------------------------------
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);

        // Clones the inflater with a wrapper built for this fragment, so views inflated through it
        // get that context instead of the base inflater's.
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(inflater, HiltFragmentBaseA.this)
        );
    }

    // --------------------------------------------------
    // ViewModel provider factory
    // --------------------------------------------------
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes the base class's default factory to HiltViewModelFactories.createFactory and
        // returns its result as this fragment's ViewModel factory.
        return HiltViewModelFactories.createFactory(
                this,
                super.getDefaultViewModelProviderFactory()
        );
    }

    // --------------------------------------------------
    // Component access for Hilt
    // --------------------------------------------------
    @Override
    public final Object generatedComponent() {
        // The first call here creates the component manager, so the component is built only when
        // injection or a caller first needs it.
        return getComponentManager().generatedComponent();
    }
}
