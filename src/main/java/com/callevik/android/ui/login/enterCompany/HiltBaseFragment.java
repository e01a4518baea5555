/*
 * Base for EnterCompanyFragment that connects it to Hilt. Both onAttach overloads create a context
 * wrapper around the host context and then inject the fragment once. getContext returns that
 * wrapper, and layout inflaters are cloned onto a wrapper too. The component manager is built
 * lazily and reused, and its component is used as a FragmentInjector.
 */
package com.callevik.android.ui.login.enterCompany;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import login.LoginFragment;

abstract class HiltBaseFragment extends LoginFragment implements dagger.hilt.internal.GeneratedComponentManager {

    private ContextWrapper contextWrapper;
    private boolean contextInitialized;

    /**
     * The wrapper is cached, so the body runs only on the first call. contextInitialized stores
     * the Hilt context-fix flag that getContext checks.
     */
    private void initContext() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextInitialized = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();

    // Created lazily with double-checked locking so that only one component manager is built.
    public final FragmentComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    private boolean injected = false;

    protected void injectOnce() {
        // Both onAttach overloads call this; the flag limits injection to the first call.
        if (!injected) {
            injected = true;
            ((FragmentInjector) generatedComponent()).injectFragment((EnterCompanyFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public Context getContext() {
        // Before attachment this returns null unless contextInitialized was set. Otherwise it
        // makes sure the wrapper exists and returns it in place of the raw context.
        if (super.getContext() == null && !this.contextInitialized) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);

        // The inflater is cloned onto a wrapper built around it and this fragment.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        final ContextWrapper cw = this.contextWrapper;
        // Rejects an attach to an activity other than the one the existing wrapper belongs to.
        dagger.hilt.internal.Preconditions.checkState(cw == null || FragmentComponentManager.findActivity(cw) == activity, "onAttach called multiple times with different Context! Hilt Fragments " +
                "should not be retained.");
        initContext();
        injectOnce();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's fragment factory wraps the default ViewModel factory.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
}
