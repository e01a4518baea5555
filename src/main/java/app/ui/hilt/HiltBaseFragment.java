/*
 * Adds Hilt field injection to a fragment. It lazily creates one FragmentComponentManager and
 * wraps the host context, so subclasses get a Hilt-aware context and inflater. Both onAttach
 * overloads build the wrapper and then call injectIfNeeded. That method casts the generated
 * component to FingerprintFragmentInjector and this fragment to EnableFingerprintFragment, so the
 * concrete subclass must be an EnableFingerprintFragment. The injected flag limits injection to
 * one call per instance, and the Activity overload rejects reattaching to a different activity.
 * ViewModels come from Hilt's fragment factory, layered over the default factory.
 */
package app.ui.hilt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseFragment;
import com.callevik.android.ui.login.biometrics.EnableFingerprintFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class HiltBaseFragment extends BaseFragment implements GeneratedComponentManager {
  private ContextWrapper contextWrapper;

  private boolean contextReady;

  /**
   * Volatile together with the lock in componentManager() gives double-checked locking, so
   * concurrent first calls still create exactly one manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  private void ensureContextInitialized() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // When Hilt's getContext fix is disabled, this stays true, so getContext keeps returning the
      // wrapper even after super.getContext() becomes null on detach.
      contextReady = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    } 
  }

  public final FragmentComponentManager componentManager() {
    if (componentManager == null)
      synchronized (componentManagerLock) {
        if (componentManager == null)
          componentManager = createComponentManager();
      }  
    return componentManager;
  }

  protected void injectIfNeeded() {
    if (!injected) {
      // The flag is set before injecting, so any re-entrant or later onAttach call skips a second
      // injection.
      injected = true;
      ((FingerprintFragmentInjector)generatedComponent())
        .injectFragment((EnableFingerprintFragment)dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    } 
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !contextReady)
      return null; 
    ensureContextInitialized();
    return contextWrapper;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextInitialized();
    injectIfNeeded();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned around a component-aware wrapper, so views inflated by this fragment
    // can also reach the fragment component.
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = this.contextWrapper;
    boolean sameActivity = false;
    // A null wrapper means this is the first attach; otherwise the activity found behind the
    // wrapper must be the same instance, or checkState throws IllegalStateException.
    if (contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity)
      sameActivity = true; 
    dagger.hilt.internal.Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextInitialized();
    injectIfNeeded();
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}
