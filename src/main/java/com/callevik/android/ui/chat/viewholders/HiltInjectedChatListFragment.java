/*
 * Supplies dependency injection for a chat list fragment: it wraps the fragment's context in a
 * Hilt component context, clones the layout inflater with that wrapper, and injects the fragment
 * through the generated component on attach. Both attach callbacks create the wrapper and call
 * injectOnce, and the flag makes the inject run only once per instance.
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
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

abstract class HiltInjectedChatListFragment extends ChatListFragment {
	private boolean injected27 = false;

	private ContextWrapper componentContext;
	/**
	 * True when the get-context fix is disabled; then getContext keeps returning the wrapper even
	 * when the base context is null.
	 */
	private boolean isHiltContext;

	@Override
	public Context getContext() {
		if (super.getContext() == null && !isHiltContext) {
			return null;
		}
		ensureContextWrapper();
		return componentContext;
	}

	/**
	 * Created lazily on the first call; later calls keep the first wrapper and flag.
	 */
	private void ensureContextWrapper() {
		if (componentContext == null) {
			componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
			isHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}


	@Override
	protected void injectOnce() {
		if (!injected27) {
			injected27 = true;
			((FormChatFragmentInjector)((GeneratedComponentManager)UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((FormChatListFragment)UnsafeCasts.unsafeCast(this));
		}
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
		// Views inflated with the cloned inflater see the component context.
		return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ContextWrapper wrapper = componentContext;
		// Throws IllegalStateException if a later attach brings a different activity than the one
		// held by the existing wrapper.
		Preconditions.checkState(
				wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
				"onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		ensureContextWrapper();
		injectOnce();
	}

}
