package com.callevik.android.feed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.razorpay.Checkout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the pay button rests on: the server refuses a payment the gateway never captured, and a pay button with nothing to pay. */
@RunWith(RobolectricTestRunner.class)
public class WorkflowPaymentRefusalsTest {
    private final WorkflowPayments pay = new WorkflowPayments();

    @After
    public void restoreGateway() {
        Checkout.succeedForTests(null);
    }

    /** A payment the gateway never captured is refused by the server; a button with nothing to pay starts no order. */
    @Test
    public void uncapturedPaymentsAndEmptyAmountsAreRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String feeForm = WorkflowPayments.feeForm("Membership Fee", WorkflowPayments.PAY_BUTTON);
        String fee = WorkflowPayments.submitted(feeForm);
        String freeForm = WorkflowPayments.feeForm("Free Pass", WorkflowPayments.PAY_BUTTON.replace("\"value\":\"250\",", ""));
        String free = WorkflowPayments.submitted(freeForm);
        pay.openFieldTeam(app, fee, free);

        Checkout.succeedForTests("pay_not_captured");
        pay.tapPay(fee);
        pay.untilDialog("The payment gateway has not confirmed this payment");
        assertEquals("PENDING", WorkflowPayments.paymentStatus(feeForm, fee));

        pay.tapPay(free);
        pay.untilDialog("Nothing to pay for this submission");
        assertEquals("", WorkflowPayments.paymentStatus(freeForm, free));
    }
}
