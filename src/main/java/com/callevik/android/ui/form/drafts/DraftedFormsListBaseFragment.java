package com.callevik.android.ui.form.drafts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.callevik.android.ui.chat.ChatListFragment;

import wm.c_2;
import wm.e_2;

public abstract class DraftedFormsListBaseFragment extends ChatListFragment {

  private ContextWrapper contextWrapper;

  private boolean isHiltContext;

  private boolean injected = false;

  @Override
  protected void injectOnce() {
    // Both onAttach overloads call this; the flag makes the second call a no-op.
    if (!injected) {
      injected = true;
      ((DraftedFormsListFragmentInjector) ((c_2) e_2.a(this)).s2())
          .inject((DraftedFormsFragment) e_2.a(this));
    }
  }

  private void ensureContextWrapper() {
    // Built once and reused; later attaches keep the first wrapper and flag.
    if (contextWrapper == null) {
      contextWrapper = dagger.hilt.android.internal.managers.f_2.b(super.getContext(), this);
      isHiltContext = qm.a_2.a(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Before attach, with the flag unset, callers get null rather than a wrapper.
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
    injectOnce();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(dagger.hilt.android.internal.managers.f_2.c(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Rejects attaching to a different activity than the one wrapped on first attach.
    wm.d_2.c(contextWrapper == null || dagger.hilt.android.internal.managers.f_2.d(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    injectOnce();
  }
}
