package com.callevik.android.ui.login.emailPasswordLogin;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import login.LoginFragment;

import app.login.mvp.LoginViewBinder;

import dagger.hilt.android.flags.FragmentGetContextFix;

import viewmodels.HiltViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

abstract class EmailPasswordLoginBaseFragment extends LoginFragment implements GeneratedComponentManager {

    /**
     * The wrapped context handed out by getContext().
     */
    private ContextWrapper contextWrapper;

    private boolean contextInjected;

    /**
     * Lazily created component manager for this fragment.
     */
    private volatile FragmentComponentManager componentManager;

    /**
     * A lock for thread-safe component management
     */
    private final Object componentLock = new Object();

    /**
     * Whether the fragment has been injected or not
     */
    private boolean injected = false;

    /**
     * Creates the wrapped context on first use.
     */
    private void initComponentContext() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    /**
     * Returns the component manager, creating it on the first call.
     *
     * @return - The component manager for this fragment
     */
    public final FragmentComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Creates the component manager; subclasses may override it.
     *
     * @return - The component manager used by this fragment
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((LoginViewBinder) this.generatedComponent()).bindFragment((EmailPasswordLoginFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * See android.app.Fragment#getContext();
     *
     * @return - context for this fragment
     */
    @Override
    public Context getContext() {
        if ((super.getContext() == null) && !this.contextInjected) {
            return null;
        }
        this.initComponentContext();
        return this.contextWrapper;
    }

    /**
     * Sets up the wrapped context and injects the fragment after it is attached.
     *
     * @param context - The Context within which this fragment is being created
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.initComponentContext();
        this.inject();
    }

    /**
     * Returns an inflater bound to the wrapped context.
     *
     * @param savedInstanceState - The cached object
     * @return - LayoutInflater - layout inflator
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflator = super.onGetLayoutInflater(savedInstanceState);
        return layoutInflator.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflator, this));
    }

    /**
     * Checks that the fragment is not attached to another activity, then injects it.
     *
     * @param activity - the activity within which this fragment is being created
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper currentContext = this.contextWrapper;
        Preconditions.checkState(
                (currentContext == null) || (FragmentComponentManager.findActivity(currentContext) == activity),
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initComponentContext();
        this.inject();
    }

    /**
     * Wraps the default factory in the Hilt view model factory.
     *
     * @return - ViewModelFactory
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
