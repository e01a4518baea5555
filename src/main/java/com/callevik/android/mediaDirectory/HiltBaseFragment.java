/*
 * Fragment base that wires Hilt into a MediaFragment. It wraps the host context and the layout
 * inflater so that lookups reach the fragment's component, and builds that component lazily
 * through a cached FragmentComponentManager. Both onAttach overloads create the context wrapper
 * and then inject once. onAttach(Activity) also rejects reattachment to a different activity.
 */
package com.callevik.android.mediaDirectory;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

abstract class HiltBaseFragment extends BaseFragment
        implements dagger.hilt.internal.GeneratedComponentManager {
    /**
     * Created from the first base context seen by initContext and reused afterwards.
     */
    private ContextWrapper contextWrapper;

    /**
     * Read together with the wrapper; when true, getContext skips the null check and returns the
     * wrapper even without a base context.
     */
    private boolean disableGetContextFix;

    /**
     * volatile so that the unsynchronized first check in componentManager sees a fully built
     * instance published by another thread.
     */
    private volatile FragmentComponentManager cachedComponentManager;

    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    private void initContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        if (cachedComponentManager == null) {
            synchronized (componentManagerLock) {
                if (cachedComponentManager == null) {
                    cachedComponentManager = createComponentManager();
                }
            }
        }
        return cachedComponentManager;
    }


    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * The injected flag makes repeat calls from either onAttach overload a no-op.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((MediaFragmentListener) generatedComponent())
                    .onMediaFragmentReady((MediaFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Once the fragment has no base context, this reports null rather than a stale wrapper,
        // unless that behaviour was disabled.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater with a wrapped context so that views inflated by this fragment can
        // reach its component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // Fails if an existing wrapper belongs to another activity, which happens when a retained
        // fragment is attached again elsewhere.
        dagger.hilt.internal.Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initContext();
        inject();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
