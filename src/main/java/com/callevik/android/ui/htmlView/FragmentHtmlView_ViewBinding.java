/*
 * Binds FragmentHtmlView's WebView, progress bar, button container and three buttons by resource
 * id, and clears them again on unbind.
 */
package com.callevik.android.ui.htmlView;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;

import com.callevik.android.R;

public class FragmentHtmlView_ViewBinding implements Unbinder {
    private FragmentHtmlView target;

    public FragmentHtmlView_ViewBinding(FragmentHtmlView target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field if the id is missing
        // from the layout or has a different view type.
        target.webView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.htmlViewActivityWebView, "field 'webView'", WebView.class);

        target.contentLoadingProgressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.contentLoadingProgressBar, "field 'contentLoadingProgressBar'", ContentLoadingProgressBar.class);

        target.buttonContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.button_container, "field 'buttonContainer'", LinearLayout.class);

        target.button_1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.button_1, "field 'button_1'", Button.class);
        target.button_2 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.button_2, "field 'button_2'", Button.class);
        target.button_3 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.button_3, "field 'button_3'", Button.class);
    }

    @Override
    public void unbind() {
        FragmentHtmlView target = this.target;
        // A second unbind throws, since the target reference is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the fragment's references to the destroyed view hierarchy.
        target.webView = null;
        target.contentLoadingProgressBar = null;
        target.buttonContainer = null;

        target.button_1 = null;
        target.button_2 = null;
        target.button_3 = null;
    }
}
