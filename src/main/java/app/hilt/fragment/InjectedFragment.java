/*
 * Connects a fragment to Hilt dependency injection. On attach it wraps the host context in a
 * component context. It then injects once by casting the generated component to
 * VideoViewerFragmentInjector and itself to VideoViewerFragment. getContext and the layout
 * inflater hand out that wrapper, so views and lookups see the fragment component. The component
 * manager is created lazily and shared across threads through double-checked locking.
 */
package app.hilt.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.ui.base.BaseFragment;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

abstract class InjectedFragment extends BaseFragment
        implements dagger.hilt.internal.GeneratedComponentManager {

    // Lock required to ensure thread safety
    private final Object componentLock = new Object();

    private ContextWrapper componentContext;

    /**
     * Set from Hilt's FragmentGetContextFix flag; when it is true, getContext still returns the
     * wrapper after the base context becomes null.
     */
    private boolean contextAvailable;

    /**
     * Guards inject: both onAttach overloads call it, but injection happens only once.
     */
    private boolean injected = false;

    private void ensureContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextAvailable = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }


    // Cached ComponentManager for retrieving the component.
    private volatile FragmentComponentManager componentManager;

    public final FragmentComponentManager getComponentManager() {
        // The volatile read skips the lock once the manager exists, and the second check inside
        // the lock stops two threads from both creating one.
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

    protected void inject() {
        if (!injected) {
            injected = true;
            VideoViewerFragmentInjector injector = (VideoViewerFragmentInjector) generatedComponent();
            injector.inject((VideoViewerFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Before attach, returns null unless the flag made the context available.
        if (super.getContext() == null && !contextAvailable) {
            return null;
        }
        ensureContext();
        return componentContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        ContextWrapper currentWrapper = componentContext;
        // Fails if an earlier attach built the wrapper for a different activity.
        dagger.hilt.internal.Preconditions.checkState(
                currentWrapper == null || FragmentComponentManager.findActivity(currentWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        ensureContext();
        inject();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
}
