/*
 * Declares what an HTML view screen must support: showing a WebView, a loading state and an answer
 * summary.
 */
package com.callevik.android.ui.htmlView;

import android.webkit.WebView;

import com.callevik.android.models.ModelFormAnswerSummary;

public interface HtmlViewContract {
    void showWebView(WebView webView);
    void setLoading(boolean loading);
    void showAnswerSummary(ModelFormAnswerSummary summary);
}
