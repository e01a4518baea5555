/*
 * Shows a payment-failure dialog chosen by error code and passes payment success on to a listener.
 * Both paths expect a listener that is also an activity. The error path posts its work 100 ms
 * later on a Handler and casts the listener to BaseActivity to get the dialog builder and fragment
 * manager. It calls back onErrorDialogAcknowledged when the user confirms. Both paths catch any
 * exception and log it instead of letting it reach the caller.
 */
package com.callevik.android.Interfaces;

import android.os.Handler;
import android.util.Log;

import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity;

import ui.contract.ActionCallback;
import app.bridatro.BridaTro;
import app.formfields.DialogBuilder;

public final class PaymentResultHandler {

    public static void showPaymentErrorDialog(final PaymentResultListenerImpl listener, final int errorCode, final String paymentResponse) {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one. The dialog is built when the delayed runnable fires, not at
        // call time.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    DialogBuilder errorDialog = null;
                    // Only code 3 puts paymentResponse into the message, through the
                    // please_contact_your_admin format argument. Codes 2, 0 and 6 pick fixed
                    // texts, and any other value, for example 5, falls to the unknown-error
                    // message.
                    if (errorCode == 3) {
                        // If listener is not a BaseActivity, the cast throws, the catch below logs
                        // it, and no dialog appears.
                        errorDialog = BridaTro.buildRetryErrorDialog((BaseActivity) listener, "", ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.failed_to_initiate_payment), ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.please_contact_your_admin, paymentResponse));
                    } else if (errorCode == 2) {
                        errorDialog = BridaTro.buildRetryErrorDialog((BaseActivity) listener, "", ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.payment_failed), ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.payment_failed_due_to_a_network_error_any_money_debited_will_be_refunded_back_to_your_account_in_5_to_6_business_days));
                    } else if (errorCode == 0) {
                        errorDialog = BridaTro.buildRetryErrorDialog((BaseActivity) listener, "", ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.payment_was_cancelled), ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.any_money_debited_will_be_refunded_back_to_your_account_in_5_to_6_business_days));
                    } else if (errorCode == 6) {
                        errorDialog = BridaTro.buildRetryErrorDialog((BaseActivity) listener, "", ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.payment_failed), ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.this_device_is_incompatible_for_this_process));
                    } else {
                        errorDialog = BridaTro.buildRetryErrorDialog((BaseActivity) listener, "", ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.payment_failed), ApplicationFile.getInstance().getWrappedAppContext().getString(R.string.payment_failed_due_to_an_unknown_error));
                    }
                    // Confirming the dialog hands control back to the listener through
                    // onErrorDialogAcknowledged.
                    errorDialog.withConfirmListener(new ActionCallback() {
                        @Override
                        public void onAction() {
                            listener.onErrorDialogAcknowledged();
                        }
                    });
                    ConfirmBoxDialogFragment.show(errorDialog, ((BaseActivity) listener).getSupportFragmentManager(), "");
                } catch (Exception e) {
                    Log.e("PaymentResultListener", "Exception in onPaymentError", e);
                }
            }
        }, 100);
    }

    /**
     * Runs synchronously on the caller's thread, unlike the error path. An exception from
     * handlePaymentSuccess is logged and swallowed, so the caller gets no signal that it failed.
     */
    public static void notifyPaymentSuccess(PaymentResultListenerImpl listener, String paymentId) {
        try {
            listener.handlePaymentSuccess(paymentId);
        } catch (Exception e) {
            Log.e("PaymentResultListener", "Exception in onPaymentSuccess", e);
        }
    }
}
