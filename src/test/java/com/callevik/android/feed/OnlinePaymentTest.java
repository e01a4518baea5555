package com.callevik.android.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.callevik.android.AppHarness;
import com.callevik.android.R;
import com.callevik.android.models.PaymentEntry;
import com.callevik.android.ui.payment.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import api.ApiClient;
import api.PaymentApi;

/**
 * Job 110: the online payment page reports the gateway's outcome to the server. A payment stays unpaid unless the
 * stand-in gateway captured it: a failed or cancelled page is recorded as such, a page that claims success without a
 * capture only awaits verification, and a captured one is confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlinePaymentTest {
    @Test
    public void gatewayOutcomesAreRecordedAndOnlyACapturedPaymentCounts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = AppHarness.signIn(app, "bharat@demo.test", "Bharat@2024").get();

        String failed = newPayment(90);
        PaymentActivity page = openPage(home);
        gatewayRedirect(page, "https://pay.example/response?mihpayid=txn1");
        AppHarness.waitFor(page::isFinishing, "the payment page to close");
        assertEquals(12, Shadows.shadowOf(page).getResultCode());
        assertEquals("FAILED", status(failed));

        String cancelled = newPayment(91);
        page = openPage(home);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppHarness.waitFor(page::isFinishing, "the payment page to close");
        assertEquals(13, Shadows.shadowOf(page).getResultCode());
        assertEquals("CANCELLED", status(cancelled));

        String claimed = newPayment(92);
        page = openPage(home);
        gatewayRedirect(page, "https://pay.example/_axis_response.php?vpc_OrderInfo=" + claimed + "&vpc_Amount=9200&vpc_Message=Approved");
        gatewayRedirect(page, "https://pay.example/response?mihpayid=pay_never_captured");
        AppHarness.waitFor(page::isFinishing, "the payment page to close");
        assertEquals("PENDING_VERIFICATION", status(claimed));

        String captured = newPayment(93);
        String gatewayPaymentId = capture(captured);
        page = openPage(home);
        gatewayRedirect(page, "https://pay.example/_axis_response.php?vpc_OrderInfo=" + captured + "&vpc_Amount=9300&vpc_Message=Approved");
        gatewayRedirect(page, "https://pay.example/response?mihpayid=" + gatewayPaymentId);
        AppHarness.waitFor(page::isFinishing, "the payment page to close");
        assertEquals(11, Shadows.shadowOf(page).getResultCode());
        assertEquals(93.0, Shadows.shadowOf(page).getResultIntent().getDoubleExtra("AMOUNT_PAID", 0), 0.001);
        assertEquals("SUCCESS", status(captured));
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

    /** Nothing in the app starts this screen: its manifest entry, with the extras it reads. */
    private static PaymentActivity openPage(Activity from) throws Exception {
        Intent intent = new Intent(from, PaymentActivity.class)
                .putExtra("modelForm", "{\"groupId\":\"" + LedgerScreens.FIELD_TEAM + "\"}")
                .putExtra("paymentEntry", "{}")
                .putExtra("bundlePaymentPortalMerchantId", "https://pay.example/checkout")
                .putExtra("bundlePaymentPortalName", "PAYU");
        return Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
    }

    /** The gateway's page moving on, as the host's WebView reports it to the page's client. */
    private static void gatewayRedirect(PaymentActivity page, String url) {
        WebView webView = page.findViewById(R.id.activity_payment_webview);
        WebViewClient client = Shadows.shadowOf(webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, url));
    }

    /** What the stand-in gateway does when a payment goes through: it captures the order and names the payment. */
    private static String capture(String orderId) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppHarness.serverUrl() + "gateway/checkout/" + orderId).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write("{}".getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"paymentId\"\\s*:\\s*\"([^\"]+)\"").matcher(body);
            assertTrue(body, m.find());
            return m.group(1);
        }
    }
}
