/*
 * Base for PaymentActivity that injects its dependencies through PaymentActivityComponent once the
 * activity's context is available. A flag limits this to one injection, however many times inject
 * runs.
 */
package com.callevik.android.ui.payment;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

abstract class PaymentActivityBase extends BaseActivity {

	PaymentActivityBase() {
		registerContextListener();
	}

	private boolean emmbedded88 = false;

	@Override
	protected void inject() {
		// Checked and set before injecting, so a second context event or a direct call does
		// nothing. The cast to PaymentActivity fails with ClassCastException for any other
		// subclass.
		if (!emmbedded88) {
			emmbedded88 = true;
			((PaymentActivityComponent)((dagger.hilt.internal.GeneratedComponentManager)dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((PaymentActivity)dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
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
