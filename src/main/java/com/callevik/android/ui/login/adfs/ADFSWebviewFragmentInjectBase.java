/*
 * Supplies ADFSWebviewFragment, a LoginFragment, with its component and dependencies. On attach,
 * the host context is wrapped once so the fragment's component can be reached from it. inject()
 * then hands the fragment to ADFSWebviewFragmentInjector a single time. The component comes from a
 * FragmentComponentManager built lazily under a lock. getContext and the layout inflater return
 * wrapped contexts, and the default ViewModel factory is replaced by the fragment factory from
 * DefaultViewModelFactories.
 */
package com.callevik.android.ui.login.adfs;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import login.LoginFragment;

abstract class ADFSWebviewFragmentInjectBase extends LoginFragment implements GeneratedComponentManager
{
    private ContextWrapper contextWrapper;
    /**
     * Records whether FragmentGetContextFix is disabled; if so, getContext returns the wrapper
     * even when the fragment is no longer attached to a host.
     */
    private boolean contextChecked;
    private boolean injectedFlag = false;
    /**
     * Volatile lets a reader outside the lock see the manager only once it is fully constructed.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();

    public final FragmentComponentManager getComponentManager()
    {
        // Checked again inside the lock, so two first callers cannot each build a manager.
        if (componentManager == null)
        {
            synchronized (componentLock)
            {
                if (componentManager == null) {componentManager = createComponentManager();}
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {return new FragmentComponentManager(this);}

    private void initContextWrapper()
    {
        if (contextWrapper == null)
        {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    protected void inject()
    {
        if (!injectedFlag)
        {
            injectedFlag = true;
            ((ADFSWebviewFragmentInjector) generatedComponent())
                    .injectADFSWebviewFragment((ADFSWebviewFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext()
    {
        // Without that flag, a detached fragment reports a null Context, as a plain fragment
        // would.
        if (super.getContext() == null && !contextChecked) {return null;}
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        initContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState)
    {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Rejects a second attach to another activity, since the wrapper is built once and would
        // still point at the first one.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }

    @Override
    public final Object generatedComponent() {return getComponentManager().generatedComponent();}

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());}
}
