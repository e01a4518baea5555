/*
 * Wires Hilt dependency injection into the assigned-task chat list fragment. The fragment's
 * context and layout inflater are wrapped by FragmentComponentManager so that anything resolved
 * through them sees the fragment's component. The wrapper is built lazily, by getContext or
 * onAttach, and then reused. Both onAttach overloads call injectOnce, and the injectCalled flag
 * makes sure the presenter is injected only once.
 */
package com.callevik.android.ui.form.assignedTask;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.callevik.android.ui.chat.ChatListFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import injectors.FragmentInjector;

abstract class AssignedTaskBaseFragment extends ChatListFragment {

    /**
     * Built on first need from the base context and kept for the fragment's life; the Activity
     * overload of onAttach compares it with later attaches.
     */
    private ContextWrapper contextWrapper;

    private boolean contextAvailable;

    private boolean injectCalled = false;

    private void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Records whether the getContext fix flag is disabled; getContext reads this to decide
            // whether to answer null before attach.
            this.contextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    protected void injectOnce() {
        if (!this.injectCalled) {
            // The flag is set before injecting, so a second onAttach call does nothing; the cast
            // means only AssignedTaskListFragment can be injected through this base.
            this.injectCalled = true;
            ((FragmentInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .injectFragment((AssignedTaskListFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Before attach the base context is null, so null is returned unless the fix flag was
        // found disabled, in which case the existing wrapper is returned.
        if (super.getContext() == null && !contextAvailable) return null;
        ensureContextWrapper();
        return this.contextWrapper;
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
        // Cloning the inflater with the wrapped context lets views inflated by this fragment
        // resolve the same component.
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Fails with the given message if a wrapper already exists and belongs to a different
        // activity, for example after the fragment was kept across an activity recreation.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectOnce();
    }
}
