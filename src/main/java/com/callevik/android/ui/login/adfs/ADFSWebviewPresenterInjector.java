/*
 * Places an already built ADFSWebviewPresenter into ADFSWebviewFragment's presenter field, which
 * the fragment calls once the auth cookie arrives.
 */
package com.callevik.android.ui.login.adfs;

public final class ADFSWebviewPresenterInjector
{
    public static void injectPresenter(ADFSWebviewFragment adfsWebviewFragment,
                                       ADFSWebviewPresenter<Object> presenter) {adfsWebviewFragment.presenter = presenter;}
}
