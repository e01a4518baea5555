// Stand-in for Razorpay's Checkout (com.razorpay:checkout), not the real one: these machines reach no
// payment host, so a payment opened here is never paid. The activity, when it is a PaymentResultListener,
// gets onPaymentError on the main thread: INVALID_OPTIONS without a key, NETWORK_ERROR otherwise.
// Tests alone may call succeedForTests(paymentId) to have the next payments reported as paid instead;
// no main code sets it.
package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Checkout {
    public static final int PAYMENT_CANCELED = 0;
    public static final int NETWORK_ERROR = 2;
    public static final int INVALID_OPTIONS = 3;

    private static volatile String testPaymentId;

    private String keyId;

    public Checkout() {
    }

    /** For tests only: a non-null id makes open() report a payment with that id as successful; null restores failing. */
    public static void succeedForTests(String paymentId) {
        testPaymentId = paymentId;
    }

    public static void preload(Context context) {
    }

    public void setKeyID(String keyId) {
        this.keyId = keyId;
    }

    public void open(Activity activity, JSONObject options) {
        if (!(activity instanceof PaymentResultListener)) return;
        final PaymentResultListener listener = (PaymentResultListener) activity;
        String key = keyId != null && !keyId.isEmpty() ? keyId : (options != null ? options.optString("key", "") : "");
        final String paymentId = testPaymentId;
        final boolean noKey = key.isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (noKey) {
                    listener.onPaymentError(INVALID_OPTIONS, "No key passed");
                } else if (paymentId != null) {
                    listener.onPaymentSuccess(paymentId);
                } else {
                    listener.onPaymentError(NETWORK_ERROR, "Payment could not be processed: no payment host is reachable");
                }
            }
        });
    }
}
