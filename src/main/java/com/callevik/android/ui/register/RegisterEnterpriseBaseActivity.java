/*
 * Injects RegisterEnterpriseActivity's dependencies from its Dagger Hilt component once a context
 * is attached to the activity.
 */
package com.callevik.android.ui.register;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

abstract class RegisterEnterpriseBaseActivity extends BaseActivity {
	private boolean injected = false;

	/**
	 * The listener is added in the constructor, so it is in place before the activity's context
	 * becomes available.
	 */
	RegisterEnterpriseBaseActivity() {
		registerContextListener();
	}

	// Injects the activity's dependencies only once
	@Override
	protected void inject() {
		if (!injected) {
			// The flag is set first; the casts require a RegisterEnterpriseActivityComponent and a
			// RegisterEnterpriseActivity instance.
			injected = true;
			((RegisterEnterpriseActivityComponent) ((dagger.hilt.internal.GeneratedComponentManager) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((RegisterEnterpriseActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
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
