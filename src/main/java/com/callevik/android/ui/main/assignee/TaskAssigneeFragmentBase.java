/*
 * Base fragment that connects TaskAssigneeFragment to a Dagger Hilt fragment component. The
 * component manager is created lazily and shared. On attach, the fragment wraps its context so
 * component lookups work, then injects itself once. getContext and the layout inflater both hand
 * out the wrapped context, and the view-model factory goes through Hilt's fragment factory.
 */
package com.callevik.android.ui.main.assignee;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

abstract class TaskAssigneeFragmentBase extends BaseFragment implements
    dagger.hilt.internal.GeneratedComponentManager {
  private final Object componentLock = new Object();

  private volatile FragmentComponentManager componentManager;

  /**
   * Guards injectFragment; both onAttach overloads call it, so the flag keeps injection to once.
   */
  private boolean injected = false;
  private ContextWrapper hiltContext;
  /**
   * When true, getContext returns the wrapper even while the fragment's own context is null.
   */
  private boolean hiltContextFlag;

  /**
   * Creates the wrapper once, from the context at first attach; later calls keep it, which the
   * check in onAttach(Activity) relies on.
   */
  private void ensureComponentContext() {
    if (hiltContext == null) {
      hiltContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hiltContextFlag = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Double-checked locking: the volatile field plus the lock make sure only one manager is
   * created, even when two threads ask at once.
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

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void injectFragment() {
    if (injected) {
      return;
    }
    injected = true;
    ((TaskAssigneeFragmentInjector) generatedComponent()).inject((TaskAssigneeFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
  }

  @Override
  public Context getContext() {
    // With no base context and the flag false, this returns null, as a detached fragment would;
    // otherwise it returns the wrapper, creating it if needed.
    if (super.getContext() == null && !hiltContextFlag) {
      return null;
    }
    ensureComponentContext();
    return hiltContext;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureComponentContext();
    injectFragment();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater over a wrapper tied to this fragment, so inflated views get that wrapper
    // as their context.
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Passes on the first attach or when re-attaching to the same activity; a different activity
    // fails with the quoted message.
    dagger.hilt.internal.Preconditions.checkState(
        hiltContext == null || FragmentComponentManager.findActivity(hiltContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentContext();
    injectFragment();
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this,
        super.getDefaultViewModelProviderFactory());
  }
}
