/*
 * Gives PasswordResetMessageFragment a Hilt fragment component and injects it when attached. A
 * single FragmentComponentManager is created lazily and shared. The context from getContext and
 * the layout inflater's context are both wrapped, so lookups through them reach that component.
 * Injection runs once, from whichever onAttach overload is called first.
 */
package com.callevik.android.ui.login.forgetPassword;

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

import com.callevik.android.ui.base.BaseFragment;

abstract class PasswordResetMessageFragmentBase extends BaseFragment implements GeneratedComponentManager {
    private boolean injected = false;
    private ContextWrapper contextWrapper;
    private boolean contextReady;
    /**
     * Volatile, used with the lock below, so the double-checked creation in getComponentManager
     * publishes one manager to all threads.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();

    /**
     * Builds the wrapper only on the first call, so later calls keep the context from the first
     * attach.
     */
    private void initComponentContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager getComponentManager() {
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
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // While detached this returns null, unless the context-fix flag read at attach was
        // disabled; in that case the wrapper from the earlier attach is returned.
        if(super.getContext() == null && !contextReady) {
            return null;
        }

        initComponentContext();
        return contextWrapper;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Attaching again to a different activity fails this check with an IllegalStateException,
        // since the stored wrapper is tied to the first activity.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        inject();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Casts the generated component to the injector interface and injects this fragment. The flag
     * makes the second onAttach overload's call a no-op.
     */
    protected void inject() {
        if(!injected) {
            injected = true;
            ((PasswordResetMessageFragmentInjector)generatedComponent()).inject(((PasswordResetMessageFragment)UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Wraps the inflater's context so that views inflated from it see the fragment's
        // component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
