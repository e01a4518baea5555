/*
 * Injects ActivityForm's members when the activity first receives a context. The constructor
 * registers a listener that calls inject, which runs ActivityFormInjector at most once.
 */
package com.callevik.android.ui.form;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

import dagger.hilt.internal.UnsafeCasts;

abstract class FormActivityBase extends BaseActivity {
	// Fallback to ensure we can inject only once.
	private boolean injected = false;

	FormActivityBase() {
		super();
		// The listener has to be in place before the context arrives, hence the constructor.
		registerContextListener();
	}

	@Override
	protected void inject() {
		if (!injected) {
			// Marked first, so any later or nested call skips injection; the casts throw
			// ClassCastException if the concrete class is not ActivityForm.
			injected = true;
			((ActivityFormInjector) ((dagger.hilt.internal.GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject(((ActivityForm) UnsafeCasts.unsafeCast(this)));
		}
	}

	private void registerContextListener() {
		addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
			@Override
			public void onContextAvailable(Context context) {
				inject();
			}
		});
	}
}
