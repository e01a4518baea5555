/*
 * Gives the HTML view fragment a Hilt-wrapped context and injects it on attach. Either onAttach
 * overload builds the context wrapper once through injectContext, then calls inject. inject gets
 * the generated component from a lazily created FragmentComponentManager and passes this fragment
 * to onFragmentReady. getContext and the layout inflater both hand out the wrapped context, and
 * the view model factory is routed through Hilt's fragment factory.
 */
package com.callevik.android.ui.htmlView;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseFragment;

/**
 * Hilt base class for {@link FragmentHtmlView}: wraps the fragment context and injects the
 * fragment once it is attached.
 */
abstract class HiltHtmlViewFragment extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManager {
    private ContextWrapper contextWrapper;

    /**
     * Builds the wrapper once. contextInjected keeps the result of dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled for the base context
     * seen at that moment.
     */
    private void injectContext() {
        if (contextWrapper == null) {
            contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInjected = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Holds the flag value read when the wrapper was built; it is false until then.
     */
    private boolean contextInjected;

    /**
     * Marked volatile so the double-checked locking in getComponentManager hands other threads a
     * fully built manager.
     */
    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    @Override
    public Context getContext() {
        // Before the first attach there is no base context and the flag is still false, so null is
        // returned instead of wrapping a null context. After detach, null is returned unless the
        // stored flag was true, in which case the earlier wrapper comes back.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        injectContext();
        return contextWrapper;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        injectContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater with a wrapper makes views inflated for this fragment see the Hilt
        // context too.
        return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * Lazily creates the component manager, guarded by double-checked locking.
     */
    public final dagger.hilt.android.internal.managers.FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    private boolean injected = false;
    protected void inject() {
        // Both onAttach overloads reach here; the flag limits injection to the first call.
        if(!injected){
            injected = true;
            HtmlViewFragmentListener FragmentEntryPoint = (HtmlViewFragmentListener) generatedComponent();
            FragmentEntryPoint.onFragmentReady((FragmentHtmlView) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The wrapper is read before injectContext, so a wrapper left from an earlier attach is
        // compared with the new activity, and a mismatch fails the state check.
        ContextWrapper wrapper = contextWrapper;
        dagger.hilt.internal.Preconditions.checkState(
                wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments "
                        + "should not be retained."
        );

        injectContext();

        inject();

    }

    protected dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
}
