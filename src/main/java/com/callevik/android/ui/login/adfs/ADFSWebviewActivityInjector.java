/*
 * The method a component provides to inject an ADFSWebviewActivity.
 */
package com.callevik.android.ui.login.adfs;

public interface ADFSWebviewActivityInjector
{
    void injectADFSWebviewActivity(ADFSWebviewActivity adfsWebviewActivity);
}
