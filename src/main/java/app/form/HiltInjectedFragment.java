/*
 * Wires a fragment into Hilt by hand. It lazily creates one FragmentComponentManager and wraps the
 * fragment's context and layout inflater so lookups and inflated views reach the Hilt component.
 * It also routes default ViewModel creation through Hilt's factory and performs member injection
 * once on first attach. Injection casts the component to FragmentInjector and the fragment to
 * FormFragment, so only FormFragment subclasses can use it.
 */
package app.form;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

abstract class HiltInjectedFragment extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManager {
    private ContextWrapper contextWrapper;
    /**
     * Holds the result of isFragmentGetContextFixDisabled, read once when the wrapper is first
     * built.
     */
    private boolean hiltCompatible;
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Set before injecting, so later attaches never inject again, even if the first attempt threw.
     */
    private boolean injectionDone = false;

    private void initContext() {
        if (contextWrapper == null) {
            // Built only once; later attaches reuse this wrapper, which the check in
            // onAttach(Activity) relies on.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hiltCompatible = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final FragmentComponentManager getComponentManager() {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // manager, and the lock stops two threads from each creating one.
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
    protected void injectOnce() {
        if (!injectionDone) {
            injectionDone = true;

            Object host = dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
            ((FragmentInjector) generatedComponent()).injectFragment((FormFragment) host);
        }

    }
    @Override
    public Context getContext() {
        // Before attach super.getContext is null; with the flag false this returns null rather
        // than wrapping a null context.
        if (super.getContext() == null && !hiltCompatible) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        // AndroidX's onAttach(Context) also calls this overload, so both run on one attach, and
        // injectionDone limits injection to a single run. The check rejects a reattach to a
        // different activity.
        dagger.hilt.internal.Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not"
                        + " be retained.");
        initContext();
        injectOnce();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
