/*
 * Adds Hilt injection on top of ChatListFragment by wrapping the fragment's context in a
 * component-aware ContextWrapper and injecting when the fragment attaches. Both onAttach overloads
 * call initContext before injectOnce, so the wrapper exists before injection runs. The injected28
 * flag limits injection to one run per instance even when both overloads fire.
 */
package com.callevik.android.ui.chat.viewholders;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.callevik.android.ui.chat.ChatListFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;


abstract class HiltChatListFragment extends ChatListFragment {
    private ContextWrapper contextWrapper;
    private boolean contextReady;
    private boolean injected28 = false;

    private void initContext() {
        // The wrapper is built on first need and then reused. contextReady records whether Hilt's
        // getContext fix is disabled for this context.
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    // Injects the fragment's dependencies only once per instance
    @Override
    protected void injectOnce() {
        if (!this.injected28) {
            this.injected28 = true;
            ((ChatMessageFragmentInjector) ((dagger.hilt.internal.GeneratedComponentManager) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((ChatMessageListFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Before attach, or after detach while the fix is enabled, there is no base context, so
        // null is returned instead of a wrapper.
        if (super.getContext() == null && !this.contextReady) {
            return null;
        } else {
            this.initContext();
            return this.contextWrapper;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.initContext();
        this.injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Clones the inflater onto a wrapped context, so views inflated for this fragment see
        // Hilt's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.contextWrapper;
        // Throws if the fragment was already wrapped for a different activity, which happens when
        // it is reattached after being retained.
        dagger.hilt.internal.Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContext();
        this.injectOnce();
    }
}
