/*
 * Lets an AllGroupMembersFragment work with Hilt by building its component lazily and tying its
 * context to that component. Both onAttach overloads first make the component context wrapper and
 * then inject the fragment, while the injected flag stops a second injection. getContext gives out
 * the same wrapper once it exists; before attach it gives out null unless the context fix is
 * disabled. The component manager is created on first use with double-checked locking.
 */
package com.callevik.android.ui.groups;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import viewmodels.HiltViewModelFactories;

/**
 * Hilt base for AllGroupMembersFragment. It supplies the component, a component-aware context and inflater,
 * and the Hilt view-model factory, and it injects the fragment once.
 */
abstract class HiltBaseFragment extends BaseFragment
        implements dagger.hilt.internal.GeneratedComponentManager {
    /**
     * Created on the first ensureComponentContext call and reused afterwards; a later attach must
     * use the same activity.
     */
    private ContextWrapper contextWrapper;

    /**
     * Holds the result of isFragmentGetContextFixDisabled, which decides whether getContext may
     * return a wrapper before the fragment is attached.
     */
    private boolean contextReady;
    // Lazy initialized
    private volatile FragmentComponentManager componentManager;
    /**
     * Lock for the one-time creation in getComponentManager; the volatile field lets the unlocked
     * first check see a fully built manager.
     */
    private final Object componentLock = new Object();
    /**
     * Both onAttach overloads call injectOnce, so this flag keeps injection to a single run.
     */
    private boolean injected = false;

    private void ensureComponentContext() {
        if (contextWrapper == null) {
            contextWrapper =
                    FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Double-checked locking: the locked second check stops two threads from each creating a
     * manager.
     */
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
     * Subclasses can override this to supply a different manager; getComponentManager calls it
     * only once.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The Hilt factory wraps the default factory, so Hilt view models and ordinary ones
        // resolve through one provider.
        return HiltViewModelFactories.createFactory(
                /* owner = */ this, super.getDefaultViewModelProviderFactory()
        );
    }

    @Override
    public Context getContext() {
        // Before attaching, no context is handed out unless the wrapper may be created early
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        ensureComponentContext();
        return contextWrapper;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        injectOnce();
    }

    /**
     * The flag is set before injecting. Only an AllGroupMembersFragment can be injected, because
     * the unchecked cast fails for any other subclass.
     */
    protected void injectOnce() {
        if (!injected) {
            injected = true;
            ((AllGroupMembersComponent) generatedComponent()).injectAllGroupMembers((AllGroupMembersFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater uses a component context wrapper, so views inflated by the fragment
        // see its Hilt component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // Throws when a fragment that already has a wrapper is attached to a different activity,
        // as happens with a retained fragment.
        dagger.hilt.internal.Preconditions.checkState(
                wrapper == null
                        || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureComponentContext();
        injectOnce();
    }
}
