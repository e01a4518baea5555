/*
 * Subclass of ChatListFragment that changes which component method runs on attach. injectOnce()
 * gets the generated component, casts it to ChatSearchResultComponent and injects the fragment as
 * a ChatSearchResultFragment. It keeps its own context wrapper and injected flag, and both
 * onAttach overloads build the wrapper before injecting. getContext() and onGetLayoutInflater()
 * return FragmentComponentManager wrappers.
 */
package com.callevik.android.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

abstract class ChatSearchResultInjectBase extends ChatListFragment {
  private ContextWrapper contextWrapper;

  private boolean hasLocalContext;

  /**
   * Private to this class and checked only by this override, so each attach sequence injects once.
   */
  private boolean injected = false;

  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // When the flag is true, getContext() returns the wrapper even after super.getContext() has
      // gone null.
      hasLocalContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  protected void injectOnce() {
    if (!injected) {
      injected = true;
      ((ChatSearchResultComponent) ((dagger.hilt.internal.GeneratedComponentManager) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).inject(((ChatSearchResultFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !hasLocalContext) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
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
    ContextWrapper wrappedActivity = contextWrapper;
    // Rejects a reattach to another activity, since the cached wrapper is built once and never
    // replaced.
    dagger.hilt.internal.Preconditions.checkState(wrappedActivity == null
            || FragmentComponentManager.findActivity(wrappedActivity) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    injectOnce();
  }
}
