/*
 * Adds dependency-injection wiring to ChatListFragment. On attach it wraps the base context once
 * through FragmentComponentManager and runs a one-time injection. getContext returns that same
 * wrapper, and onGetLayoutInflater clones the inflater into a wrapped context. The injected flag
 * makes repeated attaches skip injection. The Activity overload also requires that a re-attach
 * target the activity the wrapper was built from.
 */
package com.callevik.android.ui.caseManagement.formSubmissionList;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.callevik.android.ui.chat.ChatListFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import navigation.FormSubmissionListView;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

abstract class HiltChatListFragment extends ChatListFragment {
  /**
   * Created on first need and then kept; onAttach(Activity) compares against it to detect a
   * different activity.
   */
  private ContextWrapper contextWrapper;

  /** Whether to disable the fix to the getContext() method. */
  private boolean disableGetContextFix;

  /**
   * Set before the injection call, so a later onAttach from either overload does nothing.
   */
  private boolean injected = false;

  private void ensureContextWrapper() {
    // Create the context wrapper lazily so that getContext and onGetLayoutInflater
    // return a value consistent with onAttach.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);

      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /** Injects the fragment if needed. */
  @Override
  protected void injectOnce() {
    if (!injected) {
      injected = true;
      // Hands this fragment, cast to RelatedLinkFormSubmissionListFragment, to showFormSubmissions
      // on the component.
      GeneratedComponentManager component = (GeneratedComponentManager) UnsafeCasts.unsafeCast(this);
      ((FormSubmissionListView) component.generatedComponent())
          .showFormSubmissions((RelatedLinkFormSubmissionListFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // After detach super.getContext() is null. With the fix enabled this returns null; with it
    // disabled, the wrapper from the earlier attach is returned.
    if (super.getContext() == null && !disableGetContextFix) {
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
    // Inflation goes through a FragmentComponentManager wrapper around the inflater rather than
    // the plain host context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Once a wrapper exists it stays bound to its first context, so attaching to a different
    // activity fails here.
    dagger.hilt.internal.Preconditions.checkState(
        contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    injectOnce();
  }
}
