package app.hilt.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.ui.base.BaseFragment;

/**
 * Shared attach plumbing for FileViewerFragment: a context wrapper is built once, a component
 * manager is built lazily for generatedComponent(), the inflater is re-contexted, and injection runs only on the
 * first attach.
 */
abstract class FileViewerFragmentBase extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManager {

    /**
     * Built on the first attach and never cleared. onAttach(Activity) compares it against later
     * activities.
     */
    private ContextWrapper baseContext;
    // Lets getContext() hand out the wrapper even while super.getContext() is null.
    private boolean usesHiltContext;
    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    private void ensureContext() {
        if (baseContext == null) {
            baseContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            usesHiltContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final dagger.hilt.android.internal.managers.FragmentComponentManager getComponentManager() {
        // Double-checked locking. The volatile field makes the published manager visible to other
        // threads, so only one is ever created.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    // Injects only on the first attach.
    protected void injectFragment() {
        if (!injected) {
            // Set before the call, so inject receives this fragment at most once, even if the call
            // throws.
            injected = true;
            ((FileViewerFragmentInjector) generatedComponent()).inject((FileViewerFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Without a platform context and without usesHiltContext, this returns null. Otherwise it
        // returns the cached wrapper, building it here if needed.
        if (super.getContext() == null && !usesHiltContext) {
            return null;
        }
        ensureContext();
        return baseContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads run the same two steps. The null check and the injected flag
        // make a repeat do nothing.
        ensureContext();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated for this fragment get the context from FragmentComponentManager.createContextWrapper rather than the original
        // inflater's context.
        return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.baseContext;

        // The condition holds on the first attach (no wrapper yet), or when FragmentComponentManager.findActivity of the cached
        // wrapper is this same activity.
        dagger.hilt.internal.Preconditions.checkState(
                contextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper)
                        == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");

        ensureContext();
        injectFragment();
    }

    /**
     * Creates a new component manager that resolves the component.
     */
    protected dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
        // getComponentManager calls this at most once per fragment.
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        // Final. The first call builds the manager.
        return getComponentManager().generatedComponent();
    }
}
