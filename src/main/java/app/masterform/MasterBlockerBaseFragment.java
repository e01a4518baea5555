/*
 * Hilt-style base for MasterBlockerFragment. It lazily builds a FragmentComponentManager and wraps
 * the fragment's context in one tied to that component. On the first attach it injects the
 * fragment by casting the generated component to MasterBlockerFragmentInjector. Both onAttach
 * overloads run ensureContext before injectOnce, and the injected flag stops later attaches from
 * injecting again. View model factories come from HiltViewModelFactories, and layout inflaters are
 * cloned over a wrapped context.
 */
package app.masterform;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseFragment;
import com.callevik.android.ui.form.master.MasterBlockerFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import viewmodels.HiltViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class MasterBlockerBaseFragment extends BaseFragment implements GeneratedComponentManager {
    private ContextWrapper contextWrapper;
    private boolean contextReady;
    private boolean injected;
    /**
     * Volatile, with the double-checked lock on componentLock, so concurrent callers build only
     * one manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock;

    public MasterBlockerBaseFragment() {
        componentLock = new Object();
        injected = false;
    }

    private void ensureContext() {
        if (contextWrapper == null) {
            // The wrapper is built once and reused for later calls.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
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

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public Context getContext() {
        // When the host context is gone, null is returned unless contextReady was set; then a
        // wrapper built earlier is still handed out.
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        ensureContext();
        return contextWrapper;
    }

    protected void injectOnce() {
        if (!injected) {
            // The flag is set before injecting, so a second attach never repeats the injection.
            injected = true;
            ((MasterBlockerFragmentInjector) generatedComponent()).
                    injectFragment((MasterBlockerFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater localLayoutInflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned over a component-aware wrapper, so views inflated through it see
        // that wrapper as their context.
        return localLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localLayoutInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.create(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Reattaching to a different activity fails here, because the existing wrapper is tied to
        // the first one.
        Preconditions.checkState(contextWrapper == null ||
                        FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! " +
                        "Hilt Fragments should not be retained.");
        ensureContext();
        injectOnce();
    }
}
