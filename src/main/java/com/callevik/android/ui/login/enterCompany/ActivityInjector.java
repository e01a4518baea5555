/*
 * Callback through which the dependency component injects an EnterCompanyActivity's fields.
 */
package com.callevik.android.ui.login.enterCompany;

public interface ActivityInjector {
    void injectActivity(EnterCompanyActivity activity);
}
