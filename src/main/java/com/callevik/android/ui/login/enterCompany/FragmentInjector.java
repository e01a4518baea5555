/*
 * Callback through which the dependency component injects an EnterCompanyFragment's fields.
 */
package com.callevik.android.ui.login.enterCompany;

public interface FragmentInjector {
    void injectFragment(EnterCompanyFragment fragment);
}
