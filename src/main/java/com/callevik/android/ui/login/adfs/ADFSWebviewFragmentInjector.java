/*
 * The method a component provides to inject an ADFSWebviewFragment.
 */
package com.callevik.android.ui.login.adfs;

public interface ADFSWebviewFragmentInjector
{
    void injectADFSWebviewFragment(ADFSWebviewFragment adfsWebviewFragment);
}
