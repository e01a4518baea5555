/*
 * Callback told when an HTMLViewActivity is ready, receiving that activity.
 */
package com.callevik.android.ui.htmlView;

public interface HtmlViewActivityListener {

    void onActivityReady(HTMLViewActivity hTMLViewActivity);
}
