/*
 * Adds Hilt injection and context wrapping to DraftedFormsFragment on top of ChatListFragment.
 * Both onAttach overloads build the context wrapper once and then inject once. getContext and
 * onGetLayoutInflater hand out the wrapped context, so callers and inflated views see the
 * fragment's component.
 */
package com.callevik.android.ui.form.drafts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.callevik.android.ui.chat.ChatListFragment;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class DraftedFormsListBaseFragment extends ChatListFragment {

  private ContextWrapper contextWrapper;

  private boolean isHiltContext;

  private boolean injected = false;

  @Override
  protected void injectOnce() {
    if (!injected) {
      injected = true;
      ((DraftedFormsListFragmentInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())
          .inject((DraftedFormsFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // isHiltContext holds whether the get-context fix is disabled; when it is, getContext keeps
      // returning the wrapper even after super.getContext() becomes null.
      isHiltContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !isHiltContext) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    // injectOnce is guarded by its flag, so reaching it from both onAttach overloads still injects
    // only once.
    injectOnce();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The wrapper outlives detaching, so a later attach must come from the same activity or
    // checkState fails.
    dagger.hilt.internal.Preconditions.checkState(contextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    injectOnce();
  }
}
