/*
 * Declares the single injection entry point that fills a PayActivity's dependencies.
 */
package com.callevik.android.ui.payment;

public interface PayActivityComponent {


	void inject(PayActivity activity);
}
