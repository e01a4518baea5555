package com.callevik.android.ui.form;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

import wm.e_2;

abstract class FormActivityBase extends BaseActivity {
	// Fallback to ensure we can inject only once.
	private boolean injected = false;

	/**
	 * Registering here means injection runs once the Activity's context becomes available.
	 */
	FormActivityBase() {
		super();
		registerContextListener();
	}

	@Override
	protected void inject() {
		if (!injected) {
			injected = true;
			((ActivityFormInjector) ((wm.c_2) e_2.a(this)).s2()).inject(((ActivityForm) e_2.a(this)));
		}
	}

	private void registerContextListener() {
		addOnContextAvailableListener(new b.b_2() {
			@Override
			public void a(Context context) {
				inject();
			}
		});
	}
}
