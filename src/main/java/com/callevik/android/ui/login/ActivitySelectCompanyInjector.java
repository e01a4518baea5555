/*
 * Declares the single call that injects dependencies into an ActivitySelectCompany.
 */
package com.callevik.android.ui.login;

public interface ActivitySelectCompanyInjector {

    void injectActivitySelectCompany(ActivitySelectCompany activitySelectCompany);
}
