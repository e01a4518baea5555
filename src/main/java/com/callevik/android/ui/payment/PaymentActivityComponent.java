/*
 * Declares the single injection entry point that fills a PaymentActivity's dependencies.
 */
package com.callevik.android.ui.payment;

public interface PaymentActivityComponent {


	void inject(PaymentActivity activity);
}
