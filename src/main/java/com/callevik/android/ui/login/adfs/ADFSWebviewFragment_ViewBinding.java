/*
 * Binds and releases ADFSWebviewFragment's two view fields. The constructor looks up the WebView
 * and the loader animation in the inflated layout, failing if either is missing or of another
 * type. unbind sets both fields to null.
 */
package com.callevik.android.ui.login.adfs;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.callevik.android.R;

public class ADFSWebviewFragment_ViewBinding implements Unbinder
{
    private ADFSWebviewFragment target;

    public ADFSWebviewFragment_ViewBinding(ADFSWebviewFragment target, View source)
    {
        this.target = target;

        target.webview = butterknife.internal.Utils.findRequiredViewAsType(
                source, R.id.adfsWebView, "field 'webview'", WebView.class);
        target.loaderAnim = butterknife.internal.Utils.findRequiredViewAsType(
                source, R.id.loader_anim, "field 'loaderAnim'", LottieAnimationView.class);
    }

    @Override
    public void unbind()
    {
        ADFSWebviewFragment target = this.target;
        // A second unbind throws, because the first unbind cleared the target.
        if (target == null) {throw new IllegalStateException("Bindings already cleared.");}
        this.target = null;

        target.webview = null;
        target.loaderAnim = null;
    }
}
