package com.callevik.android.ui.login.forgetPassword.enterEmailOTP;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.f_2;

import emailotp.EnterEmailOTPComponent;

import login.LoginFragment;

import contexts.ContextChecker;

import viewmodels.HiltViewModelFactories;

import components.ComponentHelper;
import components.GeneratedComponentManager;
import components.Preconditions;

/**
 * Base for the email OTP fragment. It supplies the wrapped context, the lazily built component and
 * one-time injection.
 */
abstract class EnterEmailOTPFragmentBase extends LoginFragment implements GeneratedComponentManager {
    private ContextWrapper contextWrapper;

    private boolean wrapperAvailable;

    private volatile f_2 componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    /**
     * Ensures the {@link ContextWrapper} is created and set.
     */
    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            // wrapperAvailable is recorded once, together with the wrapper, and getContext
            // consults it on every later call.
            contextWrapper = f_2.b(super.getContext(), this);
            wrapperAvailable = ContextChecker.isWrapperAvailable(super.getContext());
        }
    }

    /**
     * Returns a component manager that may be used to retrieve a generated component. This method
     * should not be overridden, rather override {@link #createComponentManager()}.
     */
    public final f_2 getComponentManager() {
        // Double-checked locking. The field is volatile so the unlocked read sees a fully built
        // manager, and the lock ensures only one manager is ever created.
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
     * Creates a {@link f_2}. Override this method to customize the
     * component.
     */
    protected f_2 createComponentManager() {
        return new f_2(this);
    }

    /**
     * Injects the fragment once.
     */
    protected void inject() {
        // The flag makes injection happen once even though both onAttach overloads call inject.
        if (!injected) {
            injected = true;
            ((EnterEmailOTPComponent) generatedComponent()).inject((EnterEmailOTPFragment) ComponentHelper.cast(this));
        }
    }


    @Override
    public Context getContext() {
        // Null is returned only when there is no base context and wrapperAvailable is false.
        // Otherwise the cached wrapper is returned, even after the base context is gone.
        if (super.getContext() == null && !wrapperAvailable) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // A clone is returned, so the inflater supplied by super is left unchanged.
        return inflater.cloneInContext(f_2.c(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // Attaching again to a different activity fails fast, since the cached wrapper belongs to
        // the first one.
        Preconditions.checkState(wrapper == null || f_2.d(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().s2();
    }
}
