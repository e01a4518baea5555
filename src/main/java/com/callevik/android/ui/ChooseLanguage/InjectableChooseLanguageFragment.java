/*
 * Base class for ChooseLanguageFragment that connects it to Hilt. It lazily creates one
 * FragmentComponentManager, wraps the fragment's context so lookups go through that component, and
 * injects the fragment's fields on attach. getContext and onGetLayoutInflater both hand out
 * wrapped contexts, so views inflated by the subclass see the component too. Both onAttach
 * overloads prepare the wrapper and call injectOnce, and the injected flag stops the second call
 * from injecting again.
 */
package com.callevik.android.ui.ChooseLanguage;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

abstract class InjectableChooseLanguageFragment extends BaseFragment
        implements dagger.hilt.internal.GeneratedComponentManager {
    /**
     * volatile so the double-checked locking in getComponentManager publishes a fully built
     * manager to other threads.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private ContextWrapper contextWrapper;
    /**
     * Read from Hilt's flag when the wrapper is first built. It decides whether getContext returns
     * null while the fragment is detached.
     */
    private boolean disableGetContextFix;

    private boolean injected = false;

    private void initializeContextWrapper() {
        // Built at most once per instance, and a later attach reuses it. onAttach(Activity) checks
        // that such a reattach is to the same activity.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager getComponentManager() {
        // The first check avoids taking the lock once the manager exists. The second, made under
        // the lock, stops two threads from each creating one.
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
     * calls the field injection method which is called only once.
     */
    protected void injectOnce() {
        if (!injected) {
            injected = true;
            ((ChooseLanguageFragmentInjector) generatedComponent()).injectFragment((ChooseLanguageFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // While detached, super.getContext is null. Unless the flag disables this check, null is
        // returned instead of the wrapper.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeContextWrapper();
        return contextWrapper;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeContextWrapper();
        injectOnce();
    }

    /**
     * Clones the inflater with a context wrapper bound to this fragment.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read before initializeContextWrapper, so the check sees only a wrapper left over from an
        // earlier attach.
        ContextWrapper wrapper = contextWrapper;
        // Fails if the fragment is attached again to a different activity.
        dagger.hilt.internal.Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");

        initializeContextWrapper();

        injectOnce();
    }

    /**
     * creates the component manager for constructing the component.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory with Hilt's fragment factory for ViewModels requested by this
        // fragment.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }


    @Override
    public final Object generatedComponent() {
        // Builds the component on first use through getComponentManager. injectOnce reaches the
        // component this way.
        return getComponentManager().generatedComponent();
    }
}
