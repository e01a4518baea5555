/*
 * Extends the Razorpay payment callback with a success handler and an error-dialog
 * acknowledgement, both of which PaymentResultHandler invokes.
 */
package com.callevik.android.Interfaces;

import com.razorpay.PaymentResultListener;

public interface PaymentResultListenerImpl extends PaymentResultListener {
    @Override
    void onPaymentSuccess(String s);
    void handlePaymentSuccess(String s);
    @Override
    void onPaymentError(int i, String s);
    void onErrorDialogAcknowledged();

}
