/*
 * Wires this fragment into Hilt dependency injection. On attach, it wraps the host context in a
 * context tied to the fragment's component. It then asks that component, through
 * TaskTemplateParentFragmentInjector, to inject the fragment as a TaskTemplateParentFragment. The
 * component manager is created lazily, once, and is shared by generatedComponent, the context
 * wrapper and the layout inflater. Both onAttach overloads run the same two steps in the same
 * order: build the wrapper, then inject.
 */
package com.callevik.android.ui.main.task;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

abstract class HiltTaskBaseFragment extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManager {

    /**
     * Built once by initComponentContext and reused for every later getContext call.
     */
    private ContextWrapper contextWrapper;
    private boolean disableGetContextFix;

    /**
     * Volatile so the unlocked first check in getComponentManager never sees a partly built
     * manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Guards injectOnce: injection runs at most once per instance, even though both onAttach
     * overloads call it.
     */
    private boolean injected = false;

    private void initComponentContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // The flag is read only once, together with the wrapper, so getContext sees one fixed
            // value for the fragment's lifetime.
            disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager getComponentManager() {
        // Double-checked locking: the lock is taken only while the manager is still null, and the
        // second check stops two threads from each creating one.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    // Injects the fragment's dependencies on the first attach only
    protected void injectOnce() {
        if (!injected) {
            // The flag is set before injecting, so if inject throws, a later attach will not try
            // again.
            injected = true;
            ((TaskTemplateParentFragmentInjector)
                    generatedComponent()).inject((TaskTemplateParentFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // While the base context is null, for example after detach, this returns null unless the
        // fix is disabled, instead of handing out the old wrapper.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initComponentContext();
        return contextWrapper;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated by the cloned inflater get a context wrapping this fragment, so they can
        // reach its component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // A wrapper already exists only on a repeat attach, and then the new activity must be the
        // one it was built from; a first attach always passes.
        dagger.hilt.internal.Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initComponentContext();
        injectOnce();
    }

    /**
     * Overridable hook; getComponentManager calls it at most once.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's fragment factory receives the superclass factory as its delegate.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
                this,
                super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        // The first call here creates the manager if nothing has yet.
        return getComponentManager().generatedComponent();
    }

}
