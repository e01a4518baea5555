/*
 * Displays one web page in a WebView with a titled toolbar; the caller supplies the address and
 * the title as intent extras named url and toolbarHeader. A progress dialog from the base class is
 * shown when loading starts, and ProgressWebViewClient hides it when a page finishes and shows it
 * again when the user follows a link.
 */
package com.callevik.android.ui.UsersAndGroupList;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

public class AboutUsWebViewActivity extends com.callevik.android.ui.UsersAndGroupList.AboutUsWebViewActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.callevik.android.R.layout.activity_web_view);
        Intent intent = getIntent();
        // The intent must carry extras; with none, getExtras returns null and reading url fails.
        Bundle bundle = intent.getExtras();
        String url = bundle.getString("url");
        String toolbarHeader = bundle.getString("toolbarHeader");
        setSupportActionBar((Toolbar) findViewById(com.callevik.android.R.id.activity_about_us_web_view_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(toolbarHeader);
        WebView webView = (WebView) findViewById(com.callevik.android.R.id.activity_about_us_web_view);
        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        progressDialog.setMessage(getString(com.callevik.android.R.string.loading));
        progressDialog.show();
        webView.setWebViewClient(new ProgressWebViewClient());
    }

    @Override
    public String getScreenName() {
        return "AboutUsWebViewActivity";
    }

    private class ProgressWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView webView, String url) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!progressDialog.isShowing())
                progressDialog.show();
            // Returning false lets this WebView load the link itself instead of handing it to
            // another app.
            return false;
        }
    }
}
