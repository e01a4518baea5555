/*
 * Injects RegisterActivity's dependencies from its Dagger Hilt component as soon as a context is
 * attached to the activity.
 */
package com.callevik.android.ui.register;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

abstract class RegisterBaseActivity extends BaseActivity {
	private boolean injected = false;

	/**
	 * Registering in the constructor ensures the listener exists before onCreate dispatches
	 * context availability.
	 */
	RegisterBaseActivity() {
		registerContextListener();
	}

	// Injects the activity's dependencies only once
	@Override
	protected void inject() {
		if (!injected) {
			// The casts require the component to be a RegisterActivityComponent and this object to
			// be a RegisterActivity.
			injected = true;
			((RegisterActivityComponent) ((dagger.hilt.internal.GeneratedComponentManager) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((RegisterActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
		}
	}

	private void registerContextListener() {
		addOnContextAvailableListener(
				new androidx.activity.contextaware.OnContextAvailableListener() {
					@Override
					public void onContextAvailable(Context context) {
						inject();
					}
				}
		);
	}
}
