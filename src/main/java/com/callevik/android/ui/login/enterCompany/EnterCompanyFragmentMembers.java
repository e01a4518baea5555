/*
 * Assigns the fragment's presenter field from outside the fragment, for the injector.
 */
package com.callevik.android.ui.login.enterCompany;

public final class EnterCompanyFragmentMembers {

    public static void injectPresenter(EnterCompanyFragment instance, EnterCompanyPresenter<EnterCompanyView> presenter) {
        instance.presenter = presenter;
    }
}
