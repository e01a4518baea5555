package com.callevik.android.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.razorpay.Checkout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The pay button of a workflow form's card creates an order on the server and opens the gateway's checkout;
 * the stand-in gateway leaves it unpaid (the user is offered a retry), and once the gateway has captured the order
 * the retry's payment is verified by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkflowPaymentTest {
    private final WorkflowPayments pay = new WorkflowPayments();

    @After
    public void restoreGateway() {
        Checkout.succeedForTests(null);
    }

    @Test
    public void payButtonPaysTheSubmissionOnceTheGatewayCapturedIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String formId = WorkflowPayments.feeForm("Membership Fee", WorkflowPayments.PAY_BUTTON);
        String answerId = WorkflowPayments.submitted(formId);
        pay.openFieldTeam(app, answerId);

        pay.tapPay(answerId);
        pay.untilDialog("Payment failed due to a network error");
        assertEquals("PENDING", WorkflowPayments.paymentStatus(formId, answerId));
        String orderId = WorkflowPayments.card(answerId).getActionValue().getOrderId();

        // The customer completes the payment at the gateway; the retry pays the same order and the app reports it.
        String paymentId = WorkflowPayments.capture(orderId);
        Checkout.succeedForTests(paymentId);
        pay.retry();
        pay.untilDialog("Payment completed successfully");
        assertTrue(pay.dialog().contains("Txn ID: " + paymentId));
        assertEquals("PAID", WorkflowPayments.paymentStatus(formId, answerId));
        assertEquals("PAID", WorkflowPayments.card(answerId).getPaymentStatus());
    }
}
