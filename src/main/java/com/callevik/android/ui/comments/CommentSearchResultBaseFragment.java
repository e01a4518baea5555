/*
 * Gives a chat-list fragment a Hilt-aware context and runs its member injection at most once.
 * Either attach callback builds a context wrapper over the base context and then injects through
 * the component the fragment exposes. Afterwards getContext returns that wrapper, and
 * onGetLayoutInflater wraps its own inflater. The two flags and the lazily built wrapper are
 * shared between these paths, and the injection flag lets both attach overloads run without
 * injecting twice.
 */
package com.callevik.android.ui.comments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.callevik.android.ui.chat.ChatListFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

abstract class CommentSearchResultBaseFragment extends ChatListFragment {

    /**
     * Built once from the base context and never replaced, so it stays tied to the first host it
     * was created for.
     */
    private ContextWrapper contextWrapper;

    /**
     * Read only when the wrapper is built; until then it stays false.
     */
    private boolean disableGetContextFix;

    private boolean injected = false;

    /**
     * Initiates the ContextWrapper once.
     */
    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    protected void injectOnce() {
        if (!injected) {
            // The flag is raised before the injection call, so a second attach overload or a
            // re-entrant call skips it.
            injected = true;
            ((CommentSearchResultComponent) ((dagger.hilt.internal.GeneratedComponentManager) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).injectInto((CommentSearchResultFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // A detached fragment reports null unless the flag read at wrapper creation was true; in
        // that case it keeps handing back the wrapper built earlier.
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
        LayoutInflater v = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned over a wrapper of itself, so views inflated here can reach the
        // fragment's component through their context.
        return v.cloneInContext(FragmentComponentManager.createContextWrapper(v, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.contextWrapper;
        // Fails with this message when a wrapper already exists and belongs to a different
        // activity, as happens if the same instance is attached to a new host.
        dagger.hilt.internal.Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureContextWrapper();
        this.injectOnce();
    }
}
