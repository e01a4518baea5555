/*
 * Callback told when a FragmentHtmlView is ready, receiving that fragment.
 */
package com.callevik.android.ui.htmlView;

public interface HtmlViewFragmentListener {

    void onFragmentReady(FragmentHtmlView htmlViewFragment);
}
