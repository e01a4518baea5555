package com.callevik.android.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.alerts.Server;
import com.callevik.android.models.PaymentEntry;
import com.callevik.android.ui.form.ActivityShowAnswer;
import com.callevik.android.ui.payment.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.UUID;

import api.ApiClient;
import api.PaymentApi;

/**
 * An answer's bill paid online. The answer screen's Pay online records an ONLINE payment and opens the
 * payment page, which reports the gateway's outcome to the server for the payment the server created for it. A payment
 * stays unpaid unless the stand-in gateway captured it: a page left with Back is recorded as cancelled, a page that claims
 * success without a capture only awaits verification, and a captured one is confirmed and the answer shows it paid. A
 * report for a payment no longer open changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlinePaymentTest {
    private ActivityShowAnswer answer;

    @Test
    public void gatewayOutcomesAreRecordedAndOnlyACapturedPaymentCounts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String formId = Server.call(Server.login("asha@demo.test", "Asha@2024"), "POST", "api/core/form", "{\"groupId\":\"" + Server.FIELD_TEAM
                + "\",\"name\":\"Repair\",\"schema\":{\"type\":\"object\",\"description\":\"form\",\"title\":\"Repair\",\"order\":[\"bill\"],"
                + "\"properties\":{\"bill\":{\"type\":\"object\",\"title\":\"Bill\",\"description\":\"debit\"}}}}").path("formId").asText();
        String answerId = Server.call(Server.login("bharat@demo.test", "Bharat@2024"), "POST", "api/core/forms/answers", "{\"groupId\":\"" + Server.FIELD_TEAM
                + "\",\"formId\":\"" + formId + "\",\"hash\":\"" + UUID.randomUUID() + "\",\"answer\":{\"bill\":{\"amount\":\"90\",\"paid\":false}}}").path("formAnswer").path("answerId").asText();
        AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024");
        answer = Robolectric.buildActivity(ActivityShowAnswer.class, new Intent(app, ActivityShowAnswer.class).putExtra("modelFormAnswerSummary",
                "{\"groupId\":\"" + Server.FIELD_TEAM + "\",\"formId\":\"" + formId + "\",\"answerId\":\"" + answerId + "\",\"name\":\"Repair\"}")).setup().get();

        // Bharat's bill: the gateway's failure on this page fails this payment, not his newer one.
        PaymentActivity page = payOnline();
        String failed = newest(), newer = newPayment(94);
        gatewayRedirect(page, "https://pay.example/response?mihpayid=" + WorkflowPayments.checkout(failed, "{\"outcome\":\"fail\"}"));
        AppHarness.waitFor(page::isFinishing, "the payment page to close");
        assertEquals(12, Shadows.shadowOf(page).getResultCode());
        assertEquals("FAILED", status(failed));
        assertEquals("INITIALIZED", status(newer));

        page = payOnline();
        String cancelled = newest();
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppHarness.waitFor(page::isFinishing, "the payment page to close");
        assertEquals(13, Shadows.shadowOf(page).getResultCode());
        assertEquals("CANCELLED", status(cancelled));

        // The cancelled payment is no longer open: Back again is refused.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppHarness.waitFor(() -> "The payment is already CANCELLED".equals(ShadowToast.getTextOfLatestToast()), "the refusal");
        assertEquals("CANCELLED", status(cancelled));

        page = payOnline();
        String claimed = newest();
        gatewayRedirect(page, "https://pay.example/_axis_response.php?vpc_OrderInfo=" + claimed + "&vpc_Amount=9000&vpc_Message=Approved");
        gatewayRedirect(page, "https://pay.example/response?mihpayid=pay_never_captured");
        AppHarness.waitFor(page::isFinishing, "the payment page to close");
        assertEquals("PENDING_VERIFICATION", status(claimed));

        page = payOnline();
        String captured = newest();
        String gatewayPaymentId = WorkflowPayments.capture(captured);
        gatewayRedirect(page, "https://pay.example/_axis_response.php?vpc_OrderInfo=" + captured + "&vpc_Amount=9000&vpc_Message=Approved");
        gatewayRedirect(page, "https://pay.example/response?mihpayid=" + gatewayPaymentId);
        AppHarness.waitFor(page::isFinishing, "the payment page to close");
        assertEquals(11, Shadows.shadowOf(page).getResultCode());
        assertEquals(90.0, Shadows.shadowOf(page).getResultIntent().getDoubleExtra("AMOUNT_PAID", 0), 0.001);
        assertEquals("SUCCESS", status(captured));
        // The page's answer back on the answer screen: the bill is paid.
        Shadows.shadowOf(answer).receiveResult(page.getIntent(), 11, Shadows.shadowOf(page).getResultIntent());
        assertEquals("Payment done successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(AppHarness.screen(answer).contains("#form_payment_btn_pay_online"));
    }

    /** The bill's Pay online, confirmed with Pay: the answer screen opens the payment page for its result (code 11). */
    private PaymentActivity payOnline() throws Exception {
        AppHarness.waitFor(() -> AppHarness.screen(answer).contains("#form_payment_btn_pay_online"), "the bill's Pay online");
        answer.findViewById(R.id.form_payment_btn_pay_online).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        AppHarness.waitFor(() -> (opened[0] = Shadows.shadowOf(answer).getNextStartedActivityForResult()) != null
                && PaymentActivity.class.getName().equals(opened[0].intent.getComponent().getClassName()), "the payment page");
        assertEquals(11, opened[0].requestCode);
        return Robolectric.buildActivity(PaymentActivity.class, opened[0].intent).setup().get();
    }

    private static String newest() throws Exception {
        return (String) PaymentScreens.payments("Bharat Singh").get(0).get("paymentEntryId");
    }

    /** An online payment entry the server starts unpaid (INITIALIZED); returns its id, which is also the gateway order. */
    @SuppressWarnings("unchecked")
    private static String newPayment(double amount) throws Exception {
        PaymentEntry entry = new PaymentEntry();
        entry.setGroupId(LedgerScreens.FIELD_TEAM);
        entry.setAmount(amount);
        entry.setMode("ONLINE");
        Map<String, Object> p = (Map<String, Object>) ApiClient.executeOrThrow(ApiClient.getInstance().createService(PaymentApi.class).createPayment(entry)).body().getResponse();
        assertEquals("INITIALIZED", p.get("status"));
        return (String) p.get("paymentEntryId");
    }

    private static String status(String paymentEntryId) throws Exception {
        for (Map<String, Object> p : PaymentScreens.payments("Bharat Singh"))
            if (paymentEntryId.equals(p.get("paymentEntryId"))) return (String) p.get("status");
        throw new AssertionError("no payment " + paymentEntryId);
    }

    /** The gateway's page moving on, as the host's WebView reports it to the page's client. */
    private static void gatewayRedirect(PaymentActivity page, String url) {
        WebView webView = page.findViewById(R.id.activity_payment_webview);
        WebViewClient client = Shadows.shadowOf(webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, url));
    }
}
