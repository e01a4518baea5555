package com.callevik.android.ui.register;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

abstract class RegisterBaseActivity extends BaseActivity {
	private boolean injected = false;

	/**
	 * Registered in the constructor, so the listener is in place before onCreate makes the context
	 * available. The presenter is then injected by the time super.onCreate returns.
	 */
	RegisterBaseActivity() {
		registerContextListener();
	}

	// Injects the activity's dependencies only once
	@Override
	protected void inject() {
		if (!injected) {
			// The flag is set before injecting, so a repeat call, even one made while injection
			// runs, is a no-op.
			injected = true;
			((RegisterActivityComponent) ((wm.c_2) wm.e_2.a(this)).s2()).inject((RegisterActivity) wm.e_2.a(this));
		}
	}

	private void registerContextListener() {
		addOnContextAvailableListener(
				new b.b_2() {
					@Override
					public void a(Context context) {
						inject();
					}
				}
		);
	}
}
