/*
 * Sets up Hilt injection for the feed-and-post fragment. A FragmentComponentManager is created
 * lazily under a lock and supplies the generated component. On attach, the fragment wraps its
 * context for that component and then asks the component, as a FeedAndPostFragmentListener, to
 * attach this fragment. Layout inflation and the default ViewModel factory both go through the
 * same component.
 */
package com.callevik.android.ui.feedPost;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

abstract class BaseFeedPostFragment extends BaseFragment implements GeneratedComponentManager {

    /**
     * Volatile so the double-checked locking in getComponentManager sees a fully built manager
     * from any thread.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();
    private ContextWrapper contextWrapper;
    private boolean hasGeneratedContext;
    private boolean isInjected = false;

    private void initializeContext() {
        // Runs once: later attaches keep the first wrapper and flag.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasGeneratedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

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

    /**
     * Injects this fragment's dependencies once.
     */
    protected void injectFragment() {
        // Both onAttach overloads call this, and the framework's onAttach(Context) itself calls
        // onAttach(Activity), so the flag stops the second call from injecting again.
        if (!isInjected) {
            isInjected = true;
            FeedAndPostFragmentListener injector = (FeedAndPostFragmentListener) generatedComponent();
            injector.attachFragment((FeedAndPostFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeContext();
        injectFragment();
    }


    /**
     * Returns an inflater whose context is wrapped for this fragment's component.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater into a context wrapper tied to this fragment means views inflated
        // through it get a context that carries the fragment.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Fails if a fragment that already has a wrapper is attached to a different activity, as
        // with a retained fragment; the first attach always passes because the wrapper is still
        // null.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initializeContext();
        injectFragment();
    }

    /**
     * @return A new component manager for this instance.
     */
    protected FragmentComponentManager createComponentManager() {
        // Subclasses can override this to supply another manager; getComponentManager calls it at
        // most once per instance.
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory with Hilt's fragment factory so ViewModels requested here can
        // receive injected dependencies.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
