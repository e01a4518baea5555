/*
 * Gives FailedFormSubmissionsListFragment member injection and a component-aware context. Either
 * onAttach builds the context wrapper once and then injects once through FormFragmentInjector.
 * getContext then returns that wrapper instead of the raw host context. onGetLayoutInflater clones
 * the inflater over a wrapper so inflated views see the same component context.
 */
package com.callevik.android.ui.form;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.callevik.android.ui.chat.ChatListFragment;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class FormChatListFragmentBase extends ChatListFragment {

	/**
	 * Built lazily by ensureContextWrapper and then reused for the fragment's life.
	 */
	private ContextWrapper componentContext;

	/**
	 * Read together with the wrapper; when true, getContext keeps returning the wrapper even after
	 * the raw context becomes null.
	 */
	private boolean disableGetContext;

	private boolean injected = false;

	private void ensureContextWrapper() {
		if (componentContext == null) {
			componentContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
			// Both fields are set in the same null check, so the flag is read only once.
			disableGetContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	@Override
	protected void injectOnce() {
		if (!injected) {
			// Set before injecting, because both onAttach overloads may run and must not inject
			// twice.
			injected = true;
			((FormFragmentInjector) ((dagger.hilt.internal.GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject(((FailedFormSubmissionsListFragment) UnsafeCasts.unsafeCast(this)));
		}
	}

	@Override
	public Context getContext() {
		// When detached and the flag is false, this returns null rather than building a wrapper
		// over a null context.
		if (super.getContext() == null && !disableGetContext) {
			return null;
		}
		ensureContextWrapper();
		return componentContext;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		ensureContextWrapper();
		injectOnce();
	}

	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
		// The inflater is wrapped on every call, unlike getContext, which reuses componentContext.
		return baseLayoutInflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// A retained fragment reattached to a new activity would keep a wrapper for the old one;
		// the check throws unless the wrapper's activity is the one attaching now.
		Preconditions.checkState( componentContext == null
						|| dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(componentContext) == activity,
				"onAttach called multiple times with different Context! Hilt Fragments"
						+ " should not be retained.");

		ensureContextWrapper();
		injectOnce();
	}
}
