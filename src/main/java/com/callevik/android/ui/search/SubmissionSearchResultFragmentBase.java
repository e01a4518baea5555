/*
 * Hilt setup for SubmissionSearchResultFragment over ChatListFragment. It lazily wraps the
 * fragment's context, gives the inflater a component-aware context, and injects members once on
 * attach, after first building the wrapper. The component comes from casting this instance to
 * GeneratedComponentManager.
 */
package com.callevik.android.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.callevik.android.ui.chat.ChatListFragment;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

abstract class SubmissionSearchResultFragmentBase extends ChatListFragment {
    private ContextWrapper componentContext;
    private boolean isHiltContext;
    /**
     * Set before the first injection, so repeated onAttach calls do not inject again.
     */
    private boolean injected = false;

    private void ensureContextWrapper() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.isHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Hook from ChatListFragment; the casts require the runtime object to be a
     * SubmissionSearchResultFragment and its component to implement
     * SubmissionSearchResultInjector.
     */
    @Override
    protected void injectOnce() {
        if (!this.injected) {
            this.injected = true;
            ((SubmissionSearchResultInjector)((GeneratedComponentManager)UnsafeCasts.unsafeCast(this)).generatedComponent()).injectFragment((SubmissionSearchResultFragment)UnsafeCasts.unsafeCast(this));
        }

    }

    @Override
    public Context getContext() {
        // Before attach, with the fix enabled, this returns null rather than wrapping a missing
        // base context.
        if (super.getContext() == null && !this.isHiltContext) {
            return null;
        } else {
            this.ensureContextWrapper();
            return this.componentContext;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.ensureContextWrapper();
        this.injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater baseInflater = super.onGetLayoutInflater(bundle);
        // The cloned inflater's context resolves to this fragment's component for inflated views.
        return baseInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // A repeat attach must target the same activity the current wrapper belongs to; otherwise
        // an IllegalStateException is thrown.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureContextWrapper();
        this.injectOnce();
    }
}
