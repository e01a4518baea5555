/*
 * Declares the injection entry point that fills a PaymentTermsAndConditionActivity's dependencies.
 */
package com.callevik.android.ui.payment;

public interface PaymentTermsComponent {
	void inject(PaymentTermsAndConditionActivity activity);
}
