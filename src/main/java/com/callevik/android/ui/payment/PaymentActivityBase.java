package com.callevik.android.ui.payment;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity;

/**
 * Base for PaymentActivity that runs its injection once the activity has a context.
 */
abstract class PaymentActivityBase extends BaseActivity {

	PaymentActivityBase() {
		// Registered in the constructor so the listener is in place before the context becomes
		// available.
		registerContextListener();
	}

	private boolean emmbedded88 = false;

	@Override
	protected void inject() {
		// The flag makes injection run once, even if inject() is called again.
		if (!emmbedded88) {
			emmbedded88 = true;
			((PaymentActivityComponent)((wm.c_2)wm.e_2.a(this)).s2()).inject((PaymentActivity)wm.e_2.a(this));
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
