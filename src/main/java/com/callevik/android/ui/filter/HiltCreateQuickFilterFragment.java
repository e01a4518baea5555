/*
 * Base fragment that connects a CreateQuickFilterFragment to Hilt. On attach it wraps the host
 * context and injects the fragment once through CreateQuickFilterComponent, with the component
 * manager built lazily on first use. getContext and onGetLayoutInflater hand out context wrappers
 * tied to this fragment, and the default ViewModel factory is routed through Hilt's fragment
 * factory. Subclasses must be CreateQuickFilterFragment, because injectOnce casts to it.
 */
package com.callevik.android.ui.filter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import com.callevik.android.ui.base.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltCreateQuickFilterFragment extends BaseFragment implements GeneratedComponentManager {
    private ContextWrapper contextWrapper;
    /**
     * When true, getContext keeps returning the wrapper after the host context is gone; when false
     * it returns null then.
     */
    private boolean contextReady;
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Both onAttach overloads run on one attach, and this flag keeps injection to the first.
     */
    private boolean injected = false;
    /**
     * Creates the wrapper once; it must run after super.onAttach so super.getContext() is
     * non-null.
     */
    private void ensureContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
    public final FragmentComponentManager getComponentManager() {
        // Checked once without the lock so later calls skip locking, and again inside it so two
        // threads cannot each build a manager; volatile makes the finished manager visible to all
        // threads.
        if (this.componentManager == null) {

            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }

            }
        }

        return this.componentManager;
    }
    protected void injectOnce() {
        if (!this.injected) {
            // Set before injecting so the second attach callback does not inject again.
            this.injected = true;
            CreateQuickFilterComponent component = (CreateQuickFilterComponent)this.generatedComponent();
            CreateQuickFilterFragment injectable = (CreateQuickFilterFragment) UnsafeCasts.unsafeCast(this);
            component.injectCreateQuickFilterFragment(injectable);
        }
    }
    @Override
    public Context getContext() {
        if (super.getContext() == null && !this.contextReady) {
            return null;
        } else {
            this.ensureContext();
            return this.contextWrapper;
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.ensureContext();
        this.injectOnce();
    }
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater baseInflater = super.onGetLayoutInflater(savedInstanceState);
        return baseInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseInflater, this));
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.contextWrapper;
        // Throws IllegalStateException if the fragment is attached again to an activity other than
        // the one its wrapper was made for.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureContext();
        this.injectOnce();
    }
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

}
