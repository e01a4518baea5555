/*
 * Runs an online payment in a WebView and reports its outcome to the caller. Each navigation is
 * checked for gateway response addresses, and their query values are copied into paymentEntry. A
 * final response or a cancel sends the entry to the server, and the callback closes the screen
 * with result code 11 for success, 13 for cancel and 12 otherwise. The back key counts as a
 * cancel.
 */
package com.callevik.android.ui.payment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.R;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.PaymentEntry;
import com.callevik.android.ApplicationFile;

import app.util3.ChatTextUtils;

import api.ApiClient;
import api.PaymentApi;
import api.ResultCallback;

import java.io.IOException;

public class PaymentActivity extends PaymentActivityBase {

    PaymentEntry paymentEntry = new PaymentEntry();
    /**
     * Substrings looked for in each address the WebView navigates to. shouldOverrideUrlLoading
     * tests them in a fixed order, so the first match wins.
     */
    private final String responseUrlPrefix = "response?mihpayid";
    private final String axisResponseUrl = "_axis_response.php?";
    private final String migsUrlPrefix = "https://migs.mastercard.com.au/ssl?paymentId";
    private final String emptyValue = "";
    private final String cancelledSuffix = "&cancelled=1";
    private final String formAnswerKey = "FORM_ANSWER_KEY";
    /**
     * Set when an axisResponseUrl address is seen; a later responseUrlPrefix address then records
     * SUCCESS, otherwise FAILED.
     */
    private boolean paymentSuccess;
    String bundlePortalName, portalMerchantId;
    private ModelForm modelForm;
    private String formAnswerValue;

    /**
     * Reads the form, merchant id, portal name, payment entry and form answer from the intent; the
     * form and the entry arrive as JSON strings. The entry takes the form's group id. Only
     * IOException is caught, and in that case fields not yet read keep their current values.
     */
    private void readIntentExtras() {
        try {
            Bundle extras = getIntent().getExtras();
            ObjectMapper OBJECT_MAPPER = ApplicationFile.getInstance().getObjectMapper();
            modelForm = OBJECT_MAPPER.readValue(extras.getString("modelForm"), ModelForm.class);
            portalMerchantId = extras.getString("bundlePaymentPortalMerchantId");
            bundlePortalName = extras.getString("bundlePaymentPortalName");
            paymentEntry = OBJECT_MAPPER.readValue(extras.getString("paymentEntry"), PaymentEntry.class);
            paymentEntry.setGroupId(modelForm.getGroupId());
            formAnswerValue = extras.getString(formAnswerKey);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private class PaymentWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Shown for every navigation and dismissed in onPageFinished.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }


            Uri uri = Uri.parse(url);
            if (url.contains(responseUrlPrefix)) {
                paymentEntry.setPg_txn_id(uri.getQueryParameter("mihpayid"));
                if (paymentSuccess)
                    paymentEntry.setStatus("SUCCESS");
                else
                    paymentEntry.setStatus("FAILED");
                submitPaymentEntry();

            } else if (url.contains(migsUrlPrefix)) {
                paymentEntry.setPgPaymentId(uri.getQueryParameter("paymentId"));
            }

            else if (url.contains(axisResponseUrl)) {
                // For example, a vpc_Amount of 12550 gives an amount of 125.5. A missing
                // vpc_Amount makes parseDouble fail.
                paymentEntry.setOrderInfo(uri.getQueryParameter("vpc_OrderInfo"));
                // the gateway reports the amount in hundredths
                paymentEntry.setAmount((Double.parseDouble(uri.getQueryParameter("vpc_Amount"))) / 100);
                paymentEntry.setMessage(uri.getQueryParameter("vpc_Message"));
                paymentSuccess = true;
            } else if (url.contains(cancelledSuffix)) {
                paymentEntry.setStatus("CANCELLED");
                submitPaymentEntry();
            }
            // Returning true after loadUrl keeps every navigation in this WebView under this
            // client.
            view.loadUrl(url);
            return true;
        }
    }

    private void finishWithResult(int result) {
        setResult(result);
        finish();
    }

    /**
     * Returns the launching intent itself as result data, adding the paid amount and handing back
     * the form answer value it received.
     */
    private void finishWithAmount(int result, Double amount) {
        Intent data = getIntent();
        data.putExtra("AMOUNT_PAID", amount);
        data.putExtra(formAnswerKey, formAnswerValue);
        setResult(result, data);
        finish();
    }


    private void submitPaymentEntry() {
        // The currency symbol is stamped on every submission, whatever the status.
        paymentEntry.setCurrency(ChatTextUtils.getCurrencySymbol());
        ApiClient.enqueueWithExecutor(ApiClient.getInstance().createService
                (PaymentApi.class).updatePayment(paymentEntry), null, new ResultCallback() {
            @Override
            public void execute(SPResult result) {
                // Each caller sets the status just before submitting, so the switch never sees
                // null. An unknown status is treated like FAILED.
                switch (paymentEntry.getStatus()) {
                    case "SUCCESS":
                        finishWithAmount(11, paymentEntry.getAmount());
                        break;
                    case "CANCELLED":
                        finishWithResult(13);
                        break;
                    case "FAILED":
                        finishWithResult(12);
                        break;
                    default:
                        finishWithResult(12);
                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        readIntentExtras();
        Toolbar mToolbar = findViewById(R.id.activity_payment_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.online_payment);
        WebView webView = findViewById(R.id.activity_payment_webview);
        String portalDomain = portalMerchantId;
        // The merchant id extra is used as the page address.
        webView.loadUrl(portalDomain + "");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();
        webView.setWebViewClient(new PaymentWebViewClient());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not close the screen directly: the payment is marked cancelled, and the screen
        // closes only when the update callback runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            paymentEntry.setStatus("CANCELLED");
            submitPaymentEntry();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getScreenName() {
        return PaymentActivity.class.getSimpleName();
    }
}
