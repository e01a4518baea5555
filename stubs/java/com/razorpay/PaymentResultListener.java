// Stand-in for Razorpay checkout's PaymentResultListener (com.razorpay:checkout), not the real one.
package com.razorpay;

public interface PaymentResultListener {
    void onPaymentSuccess(String razorpayPaymentId);

    void onPaymentError(int code, String response);
}
